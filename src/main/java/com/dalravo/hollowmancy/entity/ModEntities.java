/*
 * Declares and registers the mod's entity types and sets up their server-side data. Each type is a
 * deferred entry in one registry list, built lazily from a supplier that sets the entity's
 * factory, mob category, hitbox and tracking range. The mod must pass its event bus to register
 * before the registries fire; after that, the two event handlers read the holders to attach
 * attribute sets and ground spawn rules.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.familiar.GolemFamiliar;
import com.dalravo.hollowmancy.familiar.OwlFamiliar;
import com.dalravo.hollowmancy.familiar.WispFamiliar;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Subscribing to the mod bus makes the loader hook the static SubscribeEvent methods below
 * automatically, so they need no manual listener setup.
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
public class ModEntities {
    /**
     * All holders below are added to this one list, and none resolves to a real EntityType until
     * the list is attached to the mod bus and the entity registry event has run.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "hollowmancy");

    /**
     * Hitbox width and height are in blocks, so this mob is 0.9 wide and 2.9 tall. The tracking
     * range is in chunks, so 10 means clients receive updates within about 160 blocks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HollowSovereign>> HOLLOW_SOVEREIGN =
            ENTITY_TYPES.register("hollow_sovereign",
                    () -> EntityType.Builder.of(HollowSovereign::new, MobCategory.MONSTER)
                            .sized(0.9f, 2.9f)
                            .fireImmune()
                            .clientTrackingRange(10)
                            .build("hollow_sovereign"));

    /**
     * Uses the same 0.6 by 1.95 hitbox and 8-chunk (about 128 block) range as the cultist and
     * wizard entries.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RogueApprentice>> ROGUE_APPRENTICE =
            ENTITY_TYPES.register("rogue_apprentice",
                    () -> EntityType.Builder.of(RogueApprentice::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f)
                            .clientTrackingRange(8)
                            .build("rogue_apprentice"));

    public static final DeferredHolder<EntityType<?>, EntityType<HollowCultist>> HOLLOW_CULTIST =
            ENTITY_TYPES.register("hollow_cultist",
                    () -> EntityType.Builder.of(HollowCultist::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f)
                            .clientTrackingRange(8)
                            .build("hollow_cultist"));

    /**
     * The tallest hitbox in this list after the listener, at 3.9 blocks, and it is immune to fire
     * damage like the sovereign.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AmethystColossus>> AMETHYST_COLOSSUS =
            ENTITY_TYPES.register("amethyst_colossus",
                    () -> EntityType.Builder.of(AmethystColossus::new, MobCategory.MONSTER)
                            .sized(1.2f, 3.9f)
                            .fireImmune()
                            .clientTrackingRange(10)
                            .build("amethyst_colossus"));

    /**
     * The explicit type argument on of() fixes the builder's generic type for this projectile.
     * MISC keeps it out of mob spawning caps, and an update interval of 10 ticks sends position
     * packets about twice a second at 20 ticks per second.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ThrownHolyWater>> HOLY_WATER =
            ENTITY_TYPES.register("holy_water",
                    () -> EntityType.Builder.<ThrownHolyWater>of(ThrownHolyWater::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .clientTrackingRange(4)
                            .updateInterval(10)
                            .build("holy_water"));

    // Familiars.
    public static final DeferredHolder<EntityType<?>, EntityType<OwlFamiliar>> OWL_FAMILIAR =
            ENTITY_TYPES.register("owl_familiar",
                    () -> EntityType.Builder.of(OwlFamiliar::new, MobCategory.CREATURE)
                            .sized(0.5f, 0.9f)
                            .clientTrackingRange(10)
                            .build("owl_familiar"));

    /**
     * The familiars are in the CREATURE category rather than MONSTER, and each uses a 10-chunk
     * tracking range.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WispFamiliar>> WISP_FAMILIAR =
            ENTITY_TYPES.register("wisp_familiar",
                    () -> EntityType.Builder.of(WispFamiliar::new, MobCategory.CREATURE)
                            .sized(0.5f, 0.6f)
                            .clientTrackingRange(10)
                            .build("wisp_familiar"));

    public static final DeferredHolder<EntityType<?>, EntityType<GolemFamiliar>> GOLEM_FAMILIAR =
            ENTITY_TYPES.register("golem_familiar",
                    () -> EntityType.Builder.of(GolemFamiliar::new, MobCategory.CREATURE)
                            .sized(0.7f, 1.2f)
                            .clientTrackingRange(10)
                            .build("golem_familiar"));

    // Wizards.
    public static final DeferredHolder<EntityType<?>, EntityType<TowerWizard>> TOWER_WIZARD =
            ENTITY_TYPES.register("tower_wizard",
                    () -> EntityType.Builder.of(TowerWizard::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f).clientTrackingRange(8).build("tower_wizard"));

    /**
     * The only wizard marked fire immune; otherwise it matches the other wizards' size and range.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<FireWizard>> FIRE_WIZARD =
            ENTITY_TYPES.register("fire_wizard",
                    () -> EntityType.Builder.of(FireWizard::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f).clientTrackingRange(8).fireImmune().build("fire_wizard"));

    public static final DeferredHolder<EntityType<?>, EntityType<FrostWizard>> FROST_WIZARD =
            ENTITY_TYPES.register("frost_wizard",
                    () -> EntityType.Builder.of(FrostWizard::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f).clientTrackingRange(8).build("frost_wizard"));

    public static final DeferredHolder<EntityType<?>, EntityType<VoidWizard>> VOID_WIZARD =
            ENTITY_TYPES.register("void_wizard",
                    () -> EntityType.Builder.of(VoidWizard::new, MobCategory.MONSTER)
                            .sized(0.6f, 1.95f).clientTrackingRange(8).build("void_wizard"));

    /**
     * A 0.84 by 2.73 hitbox that is also immune to fire.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RevenantKing>> REVENANT_KING =
            ENTITY_TYPES.register("revenant_king",
                    () -> EntityType.Builder.of(RevenantKing::new, MobCategory.MONSTER)
                            .sized(0.84f, 2.73f).fireImmune().clientTrackingRange(10)
                            .build("revenant_king"));

    public static final DeferredHolder<EntityType<?>, EntityType<Castellan>> CASTELLAN =
            ENTITY_TYPES.register("castellan",
                    () -> EntityType.Builder.of(Castellan::new, MobCategory.MONSTER)
                            .sized(0.66f, 2.15f).clientTrackingRange(10).build("castellan"));

    /**
     * A cube-shaped hitbox of 2.97 blocks with the eye height set to 1.49, which is about half the
     * height, so the eyes sit at mid-body.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Leviathan>> LEVIATHAN =
            ENTITY_TYPES.register("leviathan",
                    () -> EntityType.Builder.of(Leviathan::new, MobCategory.MONSTER)
                            .sized(2.97f, 2.97f).eyeHeight(1.49f).clientTrackingRange(10)
                            .build("leviathan"));

    /**
     * At 4.7 blocks this is the tallest hitbox registered here.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Listener>> LISTENER =
            ENTITY_TYPES.register("listener",
                    () -> EntityType.Builder.of(Listener::new, MobCategory.MONSTER)
                            .sized(1.2f, 4.7f).fireImmune().clientTrackingRange(10)
                            .build("listener"));

    /**
     * Call this once during mod construction. If it is skipped, no supplier above ever runs, and
     * every get() in the handlers below fails.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }

    /**
     * Receives the attribute creation event and stores the finished attribute map for each hostile
     * type. The holders can be read here because that event fires after the entity registry is
     * filled.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(HOLLOW_SOVEREIGN.get(), HollowSovereign.createAttributes().build());
        event.put(ROGUE_APPRENTICE.get(), RogueApprentice.createAttributes().build());
        event.put(HOLLOW_CULTIST.get(), HollowCultist.createAttributes().build());
        event.put(AMETHYST_COLOSSUS.get(), AmethystColossus.createAttributes().build());
        event.put(TOWER_WIZARD.get(), TowerWizard.createAttributes().build());
        // The fire, frost and void wizards all receive the attribute set built by
        // TowerWizard.createAttributes, so changing that builder changes all four wizard types.
        event.put(FIRE_WIZARD.get(), TowerWizard.createAttributes().build());
        event.put(FROST_WIZARD.get(), TowerWizard.createAttributes().build());
        event.put(VOID_WIZARD.get(), TowerWizard.createAttributes().build());
        event.put(REVENANT_KING.get(), RevenantKing.createAttributes().build());
        event.put(CASTELLAN.get(), Castellan.createAttributes().build());
        event.put(LEVIATHAN.get(), Leviathan.createAttributes().build());
        event.put(LISTENER.get(), Listener.createAttributes().build());
    }

    /**
     * Sets how natural spawning places the two mobs registered here, and which check must pass
     * before one appears.
     */
    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // ON_GROUND needs a solid block underneath. The heightmap that ignores leaves sets the
        // surface height used in placement. Monster::checkMonsterSpawnRules adds the usual
        // hostile-mob checks, such as not spawning on peaceful difficulty and requiring darkness.
        // REPLACE overrides any placement already registered for the type.
        event.register(ROGUE_APPRENTICE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // The cultist uses exactly the same placement, heightmap, predicate and replace operation
        // as the rogue apprentice.
        event.register(HOLLOW_CULTIST.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
