/*
 * Registers two creature-category familiar entity types through a deferred register and supplies
 * their attribute maps when NeoForge fires the attribute creation event on the mod bus. The
 * register method must receive the mod event bus during mod setup so the queued entries get
 * created. Only then do the holders resolve, which the attribute handler relies on when it calls
 * get on each.
 */
package com.dalravo.hollowmancy.familiar;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Familiar entity types and their attribute registration. */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
public final class HollowFamiliars {

    /**
     * Entries added through this register are only queued under the hollowmancy namespace; they
     * become real registry entries once the register is attached to a bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "hollowmancy");

    /** The Crystal Moth — small, faint. */
    public static final DeferredHolder<EntityType<?>, EntityType<MothFamiliar>> MOTH_FAMILIAR =
            ENTITY_TYPES.register("moth_familiar",
                    () -> EntityType.Builder.of(MothFamiliar::new, MobCategory.CREATURE)
                            .sized(0.6f, 0.4f)
                            .eyeHeight(0.2f)
                            .clientTrackingRange(10)
                            .build("moth_familiar"));

    /** The Glimmerhorn — a rideable familiar with one passenger seat. */
    public static final DeferredHolder<EntityType<?>, EntityType<GlimmerhornFamiliar>> GLIMMERHORN_FAMILIAR =
            ENTITY_TYPES.register("glimmerhorn_familiar",
                    () -> EntityType.Builder.of(GlimmerhornFamiliar::new, MobCategory.CREATURE)
                            .sized(0.9f, 1.5f)
                            .eyeHeight(1.35f)
                            .passengerAttachments(1.2f)
                            .clientTrackingRange(10)
                            .build("glimmerhorn_familiar"));

    /**
     * Call once with the mod event bus; without it both holders stay unbound.
     */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
    }

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Both types receive separately built copies of the same FamiliarEntity attribute set.
        event.put(MOTH_FAMILIAR.get(), FamiliarEntity.createAttributes().build());
        event.put(GLIMMERHORN_FAMILIAR.get(), FamiliarEntity.createAttributes().build());
    }

    /**
     * Not instantiable; all members are static.
     */
    private HollowFamiliars() {}
}
