/*
 * Registers a hostile humanoid mob type and its spawn egg through deferred registers, then
 * supplies its attributes and ground spawn rule from mod-bus events. The register method must be
 * called with the mod event bus before registration runs, or neither holder resolves. Both event
 * handlers call get() on the entity holder, which works only after the entity type has been
 * registered.
 */
package com.dalravo.hollowmancy.entity.castle;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registration for the Castle's hostile garrison: currently only the {@link RevenantGuard},
 * with its entity type, spawn egg, attributes and spawn placement.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
public final class CastleGuards {

    /**
     * Entity types are deferred under the mod namespace, and entries exist only once this register
     * is attached to a bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "hollowmancy");
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hollowmancy");

    /**
     * The hitbox is 0.6 wide by 1.99 tall, with eyes at 1.74, close to player size, and the client
     * tracking range of 8 is counted in chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RevenantGuard>> REVENANT_GUARD =
            ENTITY_TYPES.register("revenant_guard", () -> EntityType.Builder.of(
                            RevenantGuard::new, MobCategory.MONSTER)
                    .sized(0.6f, 1.99f)
                    .eyeHeight(1.74f)
                    .ridingOffset(-0.7f)
                    .clientTrackingRange(8)
                    .build("revenant_guard"));

    /**
     * The egg takes the holder rather than the resolved type, so it can be built before the entity
     * type exists; the two hex values are its base and spot colours.
     */
    public static final DeferredItem<DeferredSpawnEggItem> REVENANT_GUARD_SPAWN_EGG =
            ITEMS.register("revenant_guard_spawn_egg",
                    () -> new DeferredSpawnEggItem(REVENANT_GUARD, 0xA8A0B4, 0x50246C,
                            new Item.Properties()));

    /**
     * Both calls are needed, since a register that is never attached to the bus adds none of its
     * entries.
     */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
    }

    /** Attributes must be declared or spawning/summoning the entity throws at runtime. */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Builds a fresh attribute set from the guard's own builder and binds it to the resolved
        // entity type.
        event.put(REVENANT_GUARD.get(), RevenantGuard.createAttributes().build());
    }

    /**
     * Ground placement using {@code checkAnyLightMonsterSpawnRules}, which does not check the
     * light level, replacing any placement already registered for the type.
     */
    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // The heightmap that ignores leaves lets spawn positions be found on the ground under tree
        // canopies.
        event.register(REVENANT_GUARD.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkAnyLightMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /**
     * Private constructor because the class holds only static members.
     */
    private CastleGuards() {
    }
}
