/*
 * Registers one block entity type per mana machine, each built from its constructor reference and
 * bound to the single block fetched from Hollowmancy. The suppliers run lazily when the register
 * fires, so those blocks must already be registered by then. register adds both the deferred
 * register and the capability listener to the mod bus. The listener exposes the Infuser's item
 * handler to hoppers and pipes.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.Hollowmancy;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block entity types of the mana machines, and the Infuser's item handler exposed to hoppers and pipes.
 */
public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hollowmancy");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManaBatteryBlockEntity>> MANA_BATTERY =
            BLOCK_ENTITIES.register("mana_battery", () -> BlockEntityType.Builder
                    .of(ManaBatteryBlockEntity::new, Hollowmancy.MANA_BATTERY.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ManaBeaconBlockEntity>> MANA_BEACON =
            BLOCK_ENTITIES.register("mana_beacon", () -> BlockEntityType.Builder
                    .of(ManaBeaconBlockEntity::new, Hollowmancy.MANA_BEACON.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InfuserBlockEntity>> INFUSER =
            BLOCK_ENTITIES.register("infuser", () -> BlockEntityType.Builder
                    .of(InfuserBlockEntity::new, Hollowmancy.INFUSER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VerdantEngineBlock.Engine>> VERDANT_ENGINE =
            BLOCK_ENTITIES.register("verdant_engine", () -> BlockEntityType.Builder
                    .of(VerdantEngineBlock.Engine::new, Hollowmancy.VERDANT_ENGINE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ResearchEngineBlock.Engine>> RESEARCH_ENGINE =
            BLOCK_ENTITIES.register("research_engine", () -> BlockEntityType.Builder
                    .of(ResearchEngineBlock.Engine::new, Hollowmancy.RESEARCH_ENGINE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WardingLanternBlock.Lantern>> WARDING_LANTERN =
            BLOCK_ENTITIES.register("warding_lantern", () -> BlockEntityType.Builder
                    .of(WardingLanternBlock.Lantern::new, Hollowmancy.WARDING_LANTERN.get()).build(null));

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        // The capability listener must sit on the mod bus; it calls INFUSER.get(), so it can only
        // run after block entity types are registered.
        modBus.addListener(ModBlockEntities::registerCapabilities);
    }

    /** The Infuser's handlers: the output from below, the offering slot from every other side. */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // InfuserBlockEntity::getHandler receives the block entity and the queried side and
        // chooses the handler; the per-side rule lives there, not here.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, INFUSER.get(), InfuserBlockEntity::getHandler);
    }
}
