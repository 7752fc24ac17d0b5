package com.dalravo.hollowmancy.entity.hollow;

import com.dalravo.hollowmancy.HollowmancyExtraConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

/**
 * Spawn rules for the Hollow dimension.
 *
 * <p><b>Vanilla entities</b> — only spawns caused by a spawn egg, a command, breeding, a
 * bucket, a dispenser or a conversion are allowed; they are tagged with {@link #ALLOWED}.
 * Every other vanilla spawn is cancelled.</p>
 *
 * <p><b>Hollowmancy's own entities</b> — natural and chunk-generation spawns are thinned by
 * {@link HollowmancyExtraConfig#HOSTILE_SPAWN_RATE} for monsters and
 * {@link HollowmancyExtraConfig#AMBIENT_SPAWN_RATE} for everything else.</p>
 */
@EventBusSubscriber(modid = "hollowmancy")
public class HollowSpawnRules {

    /** The Hollow's dimension. */
    public static final ResourceKey<Level> HOLLOW =
            ResourceKey.create(
                    Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("hollowmancy", "the_hollow"));

    /** Marks a vanilla mob that was allowed into the Hollow. */
    private static final String ALLOWED = "hollowmancy.allowed_in_hollow";

    public static boolean isVanilla(Entity entity) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())
                .getNamespace().equals("minecraft");
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (event.getLevel().getLevel().dimension() != HOLLOW) {
            return;
        }

        if (!isVanilla(event.getEntity())) {
            thinOut(event);
            return;
        }

        switch (event.getSpawnType()) {
            case SPAWN_EGG, COMMAND, BREEDING, BUCKET, DISPENSER,
                    CONVERSION -> event.getEntity().addTag(HollowSpawnRules.ALLOWED);
            default -> event.setSpawnCancelled(true);
        }
    }

    /**
     * Hollowmancy's own creatures: natural and chunk-generation spawns are cancelled at random
     * by the configured rate. Monsters use the hostile rate, everything else the ambient rate.
     */
    private static void thinOut(FinalizeSpawnEvent event) {
        MobSpawnType type = event.getSpawnType();
        if (type != MobSpawnType.NATURAL && type != MobSpawnType.CHUNK_GENERATION) {
            return;
        }

        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType());
        if (!key.getNamespace().equals("hollowmancy")) {
            return;
        }

        double rate = event.getEntity().getType().getCategory() == MobCategory.MONSTER
                ? HollowmancyExtraConfig.get(HollowmancyExtraConfig.HOSTILE_SPAWN_RATE)
                : HollowmancyExtraConfig.get(HollowmancyExtraConfig.AMBIENT_SPAWN_RATE);
        if (rate >= 1) {
            return;
        }
        if (event.getEntity().getRandom().nextDouble() >= rate) {
            event.setSpawnCancelled(true);
        }
    }

    /**
     * Hostile vanilla mobs joining the Hollow are removed unless tagged {@link #ALLOWED},
     * named, or marked persistent.
     */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || level.dimension() != HOLLOW) {
            return;
        }

        Entity entity = event.getEntity();
        if (!(entity instanceof Mob mob) || !(entity instanceof Enemy)
                || !isVanilla(entity)) {
            return;
        }

        if (mob.getTags().contains(ALLOWED) || mob.hasCustomName()
                || mob.isPersistenceRequired()) {
            return;
        }

        event.setCanceled(true);
    }
}
