/*
 * Defers registration of seven entity types, plus one spawn egg item per type, into two registers
 * that register(modBus) attaches to the mod event bus. Each egg is built through egg(), which
 * holds onto the entity holder so the item reaches its type only when needed. The annotated
 * handlers then supply attribute maps, spawn placements and spawn-egg tab entries on the mod bus.
 * Each handler reads the holders through get(), so it depends on the registers having been
 * attached first. The EGGS list feeds both the spawn-eggs tab hook and addToTab.
 */
package com.dalravo.hollowmancy.entity.hollow;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registration for the Hollow's seven creatures: entity types, spawn eggs, attributes and
 * spawn placements.
 * <ul>
 *   <li><b>Wisp</b> and <b>Crystal Moth</b> — ambient flyers.</li>
 *   <li><b>Mirror Minnow</b> — a small water-ambient fish.</li>
 *   <li><b>Glimmerhorn</b> — a ground creature.</li>
 *   <li><b>Hollow Shade</b> and <b>Shardling</b> — ground monsters.</li>
 *   <li><b>Mirror Lurker</b> — a water monster.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
public class HollowCreatures {

    /**
     * Every entity holder below stays unbound until this register is attached in register(), so
     * calling get() on one before the registry event has run fails.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "hollowmancy");
    /**
     * Egg items land in the same namespace with a "_spawn_egg" suffix added by egg(), so "wisp"
     * becomes the item "hollowmancy:wisp_spawn_egg".
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hollowmancy");

    // ---- The Wisp ----------------------------------------------------------------------

    public static final DeferredHolder<EntityType<?>, EntityType<Wisp>> WISP =
            ENTITY_TYPES.register("wisp", () -> EntityType.Builder.of(
                            Wisp::new, MobCategory.AMBIENT)
                    .sized(0.5f, 0.5f)
                    .eyeHeight(0.25f)
                    .clientTrackingRange(8)
                    .build("wisp"));

    /**
     * The two ints are the egg's base and spot colours as 0xRRGGBB. Each egg field must come after
     * its entity field, because egg() takes the holder object itself.
     */
    public static final DeferredItem<DeferredSpawnEggItem> WISP_SPAWN_EGG =
            egg("wisp", WISP, 0xBFF6FF, 0x5FD6F0);

    // ---- The Crystal Moth ---------------------------------------------------------------

    public static final DeferredHolder<EntityType<?>, EntityType<CrystalMoth>> CRYSTAL_MOTH =
            ENTITY_TYPES.register("crystal_moth", () -> EntityType.Builder.of(
                            CrystalMoth::new, MobCategory.AMBIENT)
                    .sized(0.6f, 0.4f)
                    .eyeHeight(0.2f)
                    .clientTrackingRange(8)
                    .build("crystal_moth"));

    public static final DeferredItem<DeferredSpawnEggItem> CRYSTAL_MOTH_SPAWN_EGG =
            egg("crystal_moth", CRYSTAL_MOTH, 0x3B2A58, 0xB494F0);

    // ---- The Mirror Minnow ---------------------------------------------------------------

    public static final DeferredHolder<EntityType<?>, EntityType<MirrorMinnow>> MIRROR_MINNOW =
            ENTITY_TYPES.register("mirror_minnow", () -> EntityType.Builder.of(
                            MirrorMinnow::new, MobCategory.WATER_AMBIENT)
                    .sized(0.4f, 0.3f)
                    .eyeHeight(0.15f)
                    .clientTrackingRange(4)
                    .build("mirror_minnow"));

    /**
     * The minnow sits in the water-ambient category, so it counts against that category's spawn
     * cap rather than the ambient one the flyers use.
     */
    public static final DeferredItem<DeferredSpawnEggItem> MIRROR_MINNOW_SPAWN_EGG =
            egg("mirror_minnow", MIRROR_MINNOW, 0xD8E6F0, 0x7AE8F4);

    // ---- The Glimmerhorn ---------------------------------------------------------------

    public static final DeferredHolder<EntityType<?>, EntityType<Glimmerhorn>> GLIMMERHORN =
            ENTITY_TYPES.register("glimmerhorn", () -> EntityType.Builder.of(
                            Glimmerhorn::new, MobCategory.CREATURE)
                    .sized(0.9f, 1.5f)
                    .eyeHeight(1.35f)
                    .clientTrackingRange(10)
                    .build("glimmerhorn"));

    public static final DeferredItem<DeferredSpawnEggItem> GLIMMERHORN_SPAWN_EGG =
            egg("glimmerhorn", GLIMMERHORN, 0x5A4A6A, 0x9EF0FF);

    // ---- The Hollow Shade ---------------------------------------------------------------

    public static final DeferredHolder<EntityType<?>, EntityType<HollowShade>> HOLLOW_SHADE =
            ENTITY_TYPES.register("hollow_shade", () -> EntityType.Builder.of(
                            HollowShade::new, MobCategory.MONSTER)
                    .sized(0.6f, 2.5f)
                    .eyeHeight(2.15f)
                    .clientTrackingRange(8)
                    .build("hollow_shade"));

    public static final DeferredItem<DeferredSpawnEggItem> HOLLOW_SHADE_SPAWN_EGG =
            egg("hollow_shade", HOLLOW_SHADE, 0x140C22, 0xB080FF);

    // ---- The Shardling ---------------------------------------------------------------

    public static final DeferredHolder<EntityType<?>, EntityType<Shardling>> SHARDLING =
            ENTITY_TYPES.register("shardling", () -> EntityType.Builder.of(
                            Shardling::new, MobCategory.MONSTER)
                    .sized(0.8f, 0.95f)
                    .eyeHeight(0.6f)
                    .clientTrackingRange(8)
                    .build("shardling"));

    public static final DeferredItem<DeferredSpawnEggItem> SHARDLING_SPAWN_EGG =
            egg("shardling", SHARDLING, 0x3E3450, 0xB47CFF);

    // ---- The Mirror Lurker ---------------------------------------------------------------

    public static final DeferredHolder<EntityType<?>, EntityType<MirrorLurker>> MIRROR_LURKER =
            ENTITY_TYPES.register("mirror_lurker", () -> EntityType.Builder.of(
                            MirrorLurker::new, MobCategory.MONSTER)
                    .sized(0.9f, 0.6f)
                    .eyeHeight(0.3f)
                    .clientTrackingRange(8)
                    .build("mirror_lurker"));

    /**
     * Any new egg must also be added to EGGS, or it will appear in neither creative tab path.
     */
    public static final DeferredItem<DeferredSpawnEggItem> MIRROR_LURKER_SPAWN_EGG =
            egg("mirror_lurker", MIRROR_LURKER, 0x9AB8CC, 0x6AE0F0);

    /** All Hollow egg items, in declaration order — shared by both creative-tab hooks. */
    private static final List<DeferredItem<DeferredSpawnEggItem>> EGGS = List.of(WISP_SPAWN_EGG,
            CRYSTAL_MOTH_SPAWN_EGG, MIRROR_MINNOW_SPAWN_EGG, GLIMMERHORN_SPAWN_EGG, HOLLOW_SHADE_SPAWN_EGG,
            SHARDLING_SPAWN_EGG, MIRROR_LURKER_SPAWN_EGG);

    /**
     * The bound T extends Mob ties the holder to a mob type, as the spawn egg item requires. The
     * holder is passed without being resolved, so the entity type is only read once the egg is
     * used.
     */
    private static <T extends Mob> DeferredItem<DeferredSpawnEggItem> egg(
            String name, DeferredHolder<EntityType<?>, EntityType<T>> type, int base, int spots) {
        // The supplier delays building the item until the item registry fires, after the entity
        // types exist. For example, egg("shardling", SHARDLING, ...) registers
        // "shardling_spawn_egg".
        return ITEMS.register(name + "_spawn_egg",
                () -> new DeferredSpawnEggItem(type, base, spots, new Item.Properties()));
    }

    /**
     * Call this once with the mod event bus while the mod is being constructed. If it is skipped,
     * every holder stays unbound and each handler below fails when it calls get().
     */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
    }

    /** Adds every Hollow spawn egg to the given creative tab output. */
    public static void addToTab(CreativeModeTab.Output output) {
        // Items are appended in EGGS order, and each call adds all seven again to whatever output
        // it is given.
        EGGS.forEach(egg -> output.accept(egg.get()));
    }

    /** Attributes must be declared or spawning/summoning the entity throws at runtime. */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Every type registered above needs an entry here. A new creature must get its own put
        // call, or spawning it fails, as the existing comment warns.
        event.put(WISP.get(), Wisp.createAttributes().build());
        event.put(CRYSTAL_MOTH.get(), CrystalMoth.createAttributes().build());
        event.put(MIRROR_MINNOW.get(), MirrorMinnow.createAttributes().build());
        event.put(GLIMMERHORN.get(), Glimmerhorn.createAttributes().build());
        event.put(HOLLOW_SHADE.get(), HollowShade.createAttributes().build());
        event.put(SHARDLING.get(), Shardling.createAttributes().build());
        event.put(MIRROR_LURKER.get(), MirrorLurker.createAttributes().build());
    }

    /**
     * Spawn placements for every Hollow creature, each replacing any placement already
     * registered for the type.
     *
     * <p>The flyers use {@link HollowFlyer#checkFlyerSpawnRules} (open air with ground a short
     * way below) with unrestricted placement, so no altitude is hardcoded.</p>
     */
    @SubscribeEvent
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any placement already set for the type, instead of combining with it
        // by AND or OR.
        var replace = RegisterSpawnPlacementsEvent.Operation.REPLACE;
        // NO_RESTRICTIONS adds no block check of its own, so checkFlyerSpawnRules is the only
        // filter: the spawn block must be air, with ground within 10 blocks below.
        event.register(WISP.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, HollowFlyer::checkFlyerSpawnRules, replace);
        event.register(CRYSTAL_MOTH.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, HollowFlyer::checkFlyerSpawnRules, replace);
        // IN_WATER requires a water position. The minnow's own predicate then applies its extra
        // conditions on top.
        event.register(MIRROR_MINNOW.get(), SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, MirrorMinnow::checkMinnowSpawnRules, replace);
        event.register(GLIMMERHORN.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Glimmerhorn::checkGlimmerhornSpawnRules, replace);
        // The Shade and the Shardling use the vanilla monster predicate, which takes light level
        // and difficulty into account.
        event.register(HOLLOW_SHADE.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules, replace);
        event.register(SHARDLING.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules, replace);
        // OCEAN_FLOOR measures height from the seabed beneath the water, not from the water
        // surface that the minnow's MOTION_BLOCKING_NO_LEAVES heightmap uses.
        event.register(MIRROR_LURKER.get(), SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.OCEAN_FLOOR, MirrorLurker::checkLurkerSpawnRules, replace);
    }

    /** Shows every Hollow spawn egg in the vanilla spawn-eggs tab. */
    @SubscribeEvent
    public static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // ResourceKey instances are interned, so comparing by identity is enough to match the
        // vanilla spawn-eggs tab. Every other tab is skipped.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            // Calling get() here works because creative tabs are built after item registration has
            // finished.
            EGGS.forEach(egg -> event.accept(egg.get()));
        }
    }
}
