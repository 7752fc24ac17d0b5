/*
 * Spawns time-limited summons for a mob owner and later cleans them up. Outside the Hollow
 * dimension, summon spawns a vanilla Vex; inside it, summon spawns a HollowShade. count tallies
 * both kinds around the owner, and onEntityTick discards shades whose expiry has passed. A Vex
 * holds its owner and lifetime through its own setters. A shade holds a tag, plus the owner's UUID
 * and expiry game time in persistent data, and count and onEntityTick read these back.
 */
package com.dalravo.hollowmancy.entity.hollow;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Shade summons: a real Vex on the surface, a proper shade in the Hollow.
 * In both places the summon is limited in time.
 */
@EventBusSubscriber(modid = "hollowmancy")
public final class HollowSummons {

    /**
     * The tag marks a shade as summoned. The two keys name the persistent-data entries that hold
     * the owner's UUID and the game tick at which the shade expires.
     */
    private static final String TAG = "hollowmancy.summoned_shade";
    private static final String OWNER = "hollowmancy_summoner";
    private static final String EXPIRES = "hollowmancy_expires";

    public static boolean inHollow(ServerLevel level) {
        return level.dimension() == HollowSpawnRules.HOLLOW;
    }

    /** How many summons this owner currently has out within {@code range}. */
    public static int count(ServerLevel level, Mob owner, double range) {
        AABB box = owner.getBoundingBox().inflate(range);
        // Vexes are matched by owner reference and shades by their stored owner UUID, so both
        // kinds add to one total. The search box is the owner's bounding box grown by range on
        // every side.
        int vexes = level.getEntitiesOfClass(Vex.class, box, v -> v.getOwner() == owner).size();
        int shades = level.getEntitiesOfClass(
                HollowShade.class, box,
                s -> s.getTags().contains(TAG)
                        && s.getPersistentData().hasUUID(OWNER)
                        && s.getPersistentData().getUUID(OWNER).equals(owner.getUUID()))
                .size();
        return vexes + shades;
    }

    /**
     * Summons a shade for {@code owner}, on the ground when it's near {@code y},
     * vanishing after {@code lifeTicks}. On the surface it's a Vex instead.
     */
    public static Mob summon(ServerLevel level, Mob owner, LivingEntity target,
            double x, double y, double z, int lifeTicks) {
        if (!inHollow(level)) {
            Vex vex = EntityType.VEX.create(level);
            // Returns null when the entity cannot be created, so callers must handle a missing
            // summon.
            if (vex == null) return null;
            vex.moveTo(x, y, z, 0.0F, 0.0F);
            vex.setOwner(owner);
            // The Vex's own limited-life countdown ends it, so the tick handler below never has to
            // deal with Vexes.
            vex.setLimitedLife(lifeTicks);
            vex.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
            vex.setTarget(target);
            level.addFreshEntity(vex);
            return vex;
        }

        HollowShade shade = HollowCreatures.HOLLOW_SHADE.get().create(level);
        if (shade == null) return null;
        double ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(x), (int) Math.floor(z));
        // The shade lands on the ground only when the requested y is within 4 blocks of it. With
        // the ground at 64, a y of 66 gives 64, but a y of 70 is 6 away and falls back to the
        // owner's height.
        double sy = Math.abs(ground - y) < 4.0 ? ground : owner.getY();
        shade.moveTo(x, sy, z, level.random.nextFloat() * 360.0F, 0.0F);
        shade.finalizeSpawn(level, level.getCurrentDifficultyAt(shade.blockPosition()),
                MobSpawnType.MOB_SUMMONED, null);
        // The tag and both keys are written before the shade is added, so count and onEntityTick
        // recognize it from its first tick.
        shade.addTag(TAG);
        shade.getPersistentData().putUUID(OWNER, owner.getUUID());
        shade.getPersistentData().putLong(EXPIRES, level.getGameTime() + lifeTicks);
        shade.setTarget(target);
        level.addFreshEntity(shade);
        level.sendParticles(
                HollowmancyParticles.RING_VOID.get(),
                x, sy + 0.1, z, 1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(
                HollowmancyParticles.VOID_WISP.get(),
                x, sy + 1.0, z, 16, 0.3, 0.7, 0.3, 0.04);
        return shade;
    }

    /**
     * Summoned shades linger, but never forever. Only tagged shades are
     * removed, so naturally spawned ones are never touched.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // The check runs once every 20 of the shade's own ticks and only on the server, so removal
        // can trail the expiry by up to 19 ticks.
        if (!(entity instanceof HollowShade) || entity.tickCount % 20 != 0
                || !(entity.level() instanceof ServerLevel level)) return;
        // Untagged shades are left alone. A tagged shade with no stored expiry reads 0 and is
        // removed at its first check.
        if (!entity.getTags().contains(TAG)
                || level.getGameTime() < entity.getPersistentData().getLong(EXPIRES)) return;
        level.sendParticles(
                HollowmancyParticles.VOID_WISP.get(),
                entity.getX(), entity.getY() + 1.0, entity.getZ(), 12, 0.3, 0.5, 0.3, 0.05);
        entity.discard();
    }

    private HollowSummons() {
    }
}
