/*
 * Defines the mod's entry class. Static DeferredRegister fields for blocks, items and the creative
 * tab hold suppliers, and each supplier builds its object only when the matching registry event
 * fires on the mod bus. The constructor attaches these registers, plus those owned by the other
 * registry classes, to the mod bus. It also adds the setup and creative-tab listeners, puts this
 * instance on the game bus and declares four config specs. Block items reach their blocks through
 * DeferredBlock holders, and the tab's display callback calls get() on holders from many classes,
 * so every one of those registers must already be attached by the constructor. After that, the
 * common setup handler and the server-start handler only write log lines.
 */
package com.dalravo.hollowmancy;

import com.mojang.logging.LogUtils;
import com.dalravo.hollowmancy.archmage.ArchmageItems;
import com.dalravo.hollowmancy.block.HollowBlocks;
import com.dalravo.hollowmancy.block.HollowGrassBlock;
import com.dalravo.hollowmancy.block.HollowWood;
import com.dalravo.hollowmancy.block.InfuserBlock;
import com.dalravo.hollowmancy.block.ManaBatteryBlock;
import com.dalravo.hollowmancy.block.ManaBeaconBlock;
import com.dalravo.hollowmancy.block.ManaConduitBlock;
import com.dalravo.hollowmancy.block.ManaEngineBlock;
import com.dalravo.hollowmancy.block.ModBlockEntities;
import com.dalravo.hollowmancy.block.ModTrees;
import com.dalravo.hollowmancy.block.PortcullisBlock;
import com.dalravo.hollowmancy.block.ResearchEngineBlock;
import com.dalravo.hollowmancy.block.ResearchTableBlock;
import com.dalravo.hollowmancy.block.RitualAltarBlock;
import com.dalravo.hollowmancy.block.VaultDoorBlock;
import com.dalravo.hollowmancy.block.VerdantEngineBlock;
import com.dalravo.hollowmancy.block.WardingLanternBlock;
import com.dalravo.hollowmancy.entity.ModEntities;
import com.dalravo.hollowmancy.entity.castle.CastleGuards;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.familiar.HollowFamiliars;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.item.AbyssalFocusItem;
import com.dalravo.hollowmancy.item.ArcaneTools;
import com.dalravo.hollowmancy.item.ArcanistArmorItem;
import com.dalravo.hollowmancy.item.DullShardItem;
import com.dalravo.hollowmancy.item.EndgameItems;
import com.dalravo.hollowmancy.item.FocusWandItem;
import com.dalravo.hollowmancy.item.GarbUpgrades;
import com.dalravo.hollowmancy.item.HolyWaterItem;
import com.dalravo.hollowmancy.item.LostPageItem;
import com.dalravo.hollowmancy.item.ManaCrystalItem;
import com.dalravo.hollowmancy.item.ModArmorMaterials;
import com.dalravo.hollowmancy.item.ModComponents;
import com.dalravo.hollowmancy.item.OathbreakerItem;
import com.dalravo.hollowmancy.item.ResonantPrismItem;
import com.dalravo.hollowmancy.item.SovereignCrownItem;
import com.dalravo.hollowmancy.item.SpellCraftingItems;
import com.dalravo.hollowmancy.item.SpellTomeItem;
import com.dalravo.hollowmancy.item.SpellbookItem;
import com.dalravo.hollowmancy.item.SplashHolyWaterItem;
import com.dalravo.hollowmancy.item.TornPageItem;
import com.dalravo.hollowmancy.item.TreasuryKeyItem;
import com.dalravo.hollowmancy.item.WardingAmuletItem;
import com.dalravo.hollowmancy.item.WellspringWandItem;
import com.dalravo.hollowmancy.item.hollow.HollowMaterials;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.menu.ModMenus;
import com.dalravo.hollowmancy.sound.ModSounds;
import com.dalravo.hollowmancy.villager.ModVillagers;
import com.dalravo.hollowmancy.worldgen.ConfiguredSpreadPlacement;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

import vazkii.patchouli.api.PatchouliAPI;

/**
 * FML matches this annotation value against the mod id in the mod's metadata to choose which class
 * to construct, then passes the mod event bus and container to the constructor below.
 */
@Mod(Hollowmancy.MODID)
public class Hollowmancy {
    /**
     * Namespace for every name created through the registers below, so "glimmerstone_ore" becomes
     * hollowmancy:glimmerstone_ore; the creative tab also uses it to build the journal's
     * ResourceLocation.
     */
    public static final String MODID = "hollowmancy";
    /**
     * One shared static logger; LogUtils.getLogger() names it after the calling class, and both
     * the common-setup and server-start handlers write through it.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    // Create a Deferred Register to hold Blocks which will all be registered under the "hollowmancy" namespace
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    // Create a Deferred Register to hold Items which will all be registered under the "hollowmancy" namespace
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "hollowmancy" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * Starts as a full copy of stone, then sets hardness and blast resistance both to 3 and
     * requires the proper tool for drops. Each break that yields experience samples it uniformly
     * from 2 to 5 inclusive, and the light function ignores the state, so every state emits level
     * 3.
     */
    public static final DeferredBlock<DropExperienceBlock> GLIMMERSTONE_ORE = BLOCKS.register("glimmerstone_ore",
            () -> new DropExperienceBlock(
                    UniformInt.of(2, 5),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)
                            .strength(3.0F, 3.0F)
                            .requiresCorrectToolForDrops()
                            .lightLevel(state -> 3)  // faintly glowing
            ));

    /**
     * Only a holder is stored here: the FocusWandItem is constructed when the item registry event
     * runs, so calling FOCUS_WAND.get() before then fails. One per stack, rare rarity.
     */
    public static final DeferredItem<FocusWandItem> FOCUS_WAND = ITEMS.register("focus_wand",
            () -> new FocusWandItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

    /**
     * Unstackable rare item; all of its behaviour comes from WardingAmuletItem, and only stack
     * size and rarity are set here.
     */
    public static final DeferredItem<WardingAmuletItem> WARDING_AMULET = ITEMS.register("warding_amulet",
            () -> new WardingAmuletItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

    /**
     * Single-stack epic item; the supplier defers construction of ManaCrystalItem until the item
     * registry event fires.
     */
    public static final DeferredItem<ManaCrystalItem> MANA_CRYSTAL = ITEMS.register("mana_crystal",
            () -> new ManaCrystalItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    /**
     * Copies end stone, then raises hardness to 4.5 and blast resistance to 9, against
     * glimmerstone's 3 and 3, so it takes longer to mine and survives stronger blasts. Each
     * experience drop is drawn from 4 to 8 inclusive.
     */
    public static final DeferredBlock<DropExperienceBlock> VOIDSTONE_ORE = BLOCKS.register("voidstone_ore",
            () -> new DropExperienceBlock(
                    UniformInt.of(4, 8),  // more XP than glimmerstone
                    BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE)
                            .strength(4.5F, 9.0F)
                            .requiresCorrectToolForDrops()
                            .lightLevel(state -> 2)  // dimmer glow than glimmerstone
            ));

    // The block item for voidstone ore — places and renders the block
    public static final DeferredItem<BlockItem> VOIDSTONE_ORE_ITEM = ITEMS.registerSimpleBlockItem("voidstone_ore", VOIDSTONE_ORE);

    /**
     * registerSimpleItem builds a plain Item with no custom behaviour; no stacksTo call is made,
     * so it keeps the default stack size of 64.
     */
    public static final DeferredItem<Item> VOID_SHARD = ITEMS.registerSimpleItem("void_shard",
            new Item.Properties().rarity(Rarity.UNCOMMON));

    /**
     * Single-stack epic item whose behaviour comes from AbyssalFocusItem.
     */
    public static final DeferredItem<AbyssalFocusItem> ABYSSAL_FOCUS = ITEMS.register("abyssal_focus",
            () -> new AbyssalFocusItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    /**
     * Stacks to 16 rather than 1, unlike the tools around it; TORN_PAGE below uses the same cap at
     * uncommon rarity.
     */
    public static final DeferredItem<LostPageItem> LOST_PAGE = ITEMS.register("lost_page",
            () -> new LostPageItem(new Item.Properties().stacksTo(16).rarity(Rarity.RARE)));

    /**
     * Also supplies the creative tab icon through SPELLBOOK.get().getDefaultInstance(). That call
     * sits inside a lambda, so it only runs once the tab is drawn, after registration.
     */
    public static final DeferredItem<SpellbookItem> SPELLBOOK = ITEMS.register("spellbook",
            () -> new SpellbookItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));

    /**
     * Plain item with no custom class, capped at one per stack and marked epic.
     */
    public static final DeferredItem<Item> VOID_HEART = ITEMS.registerSimpleItem("void_heart",
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));

    /**
     * fireResistant() keeps the dropped item entity from burning up in fire or lava.
     */
    public static final DeferredItem<SovereignCrownItem> SOVEREIGN_CROWN = ITEMS.register("sovereign_crown",
            () -> new SovereignCrownItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));

    /**
     * DeferredSpawnEggItem takes the entity holder rather than a built entity type, so the egg can
     * be constructed regardless of whether ModEntities has registered yet. The two ints are the
     * egg's base and spot colours.
     */
    public static final DeferredItem<DeferredSpawnEggItem> HOLLOW_SOVEREIGN_SPAWN_EGG = ITEMS.register(
            "hollow_sovereign_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.HOLLOW_SOVEREIGN,
                    0x1A1028,
                    0xB0263F,
                    new Item.Properties()
            ));

    /**
     * Durability is the vanilla per-slot base times the multiplier: helmet 11 × 15 = 165. The
     * string is handed to ArcanistArmorItem as it stands; nothing in this class applies the effect
     * it names.
     */
    public static final DeferredItem<ArcanistArmorItem> ARCANIST_HOOD = ITEMS.register("arcanist_hood",
            () -> new ArcanistArmorItem(ModArmorMaterials.ARCANIST, ArmorItem.Type.HELMET,
                    new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(15)),
                    "Spells cost 10% less mana"));

    /**
     * Chestplate on the same ARCANIST material: base 16 × 15 gives 240 durability.
     */
    public static final DeferredItem<ArcanistArmorItem> ARCANIST_ROBE = ITEMS.register("arcanist_robe",
            () -> new ArcanistArmorItem(ModArmorMaterials.ARCANIST, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(15)),
                    "Forbidden spells leave 25% less corruption"));

    // Purple leggings: mana regeneration
    public static final DeferredItem<ArcanistArmorItem> ARCANIST_LEGGINGS = ITEMS.register("arcanist_leggings",
            () -> new ArcanistArmorItem(ModArmorMaterials.ARCANIST, ArmorItem.Type.LEGGINGS,
                    new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(15)),
                    "Mana returns 50% faster"));

    // Purple boots: focus speed
    public static final DeferredItem<ArcanistArmorItem> ARCANIST_BOOTS = ITEMS.register("arcanist_boots",
            () -> new ArcanistArmorItem(ModArmorMaterials.ARCANIST, ArmorItem.Type.BOOTS,
                    new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(15)),
                    "Channeled spells charge 25% faster"));

    /**
     * Switches to the ARCANIST_REGALIA material and multiplier 25, so this chestplate gets 16 × 25
     * = 400 durability; its description string holds two lines joined by \n.
     */
    public static final DeferredItem<ArcanistArmorItem> WARDED_ROBE = ITEMS.register("warded_robe",
            () -> new ArcanistArmorItem(ModArmorMaterials.ARCANIST_REGALIA, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(25)).rarity(Rarity.RARE),
                    "Forbidden spells leave 25% less corruption\nTurns aside 30% of harm, paid for in mana"));

    /**
     * Regalia helmet: 11 × 25 = 275 durability, epic and fire resistant, with three effect lines
     * in one \n-joined string.
     */
    public static final DeferredItem<ArcanistArmorItem> CROWNED_HOOD = ITEMS.register("crowned_hood",
            () -> new ArcanistArmorItem(ModArmorMaterials.ARCANIST_REGALIA, ArmorItem.Type.HELMET,
                    new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(25)).rarity(Rarity.EPIC).fireResistant(),
                    "Spells cost 10% less mana\nCorruption cannot harm you\nMana returns twice as fast"));

    /**
     * Single-stack epic wand whose behaviour lives in WellspringWandItem.
     */
    public static final DeferredItem<WellspringWandItem> WELLSPRING_WAND = ITEMS.register("wellspring_wand",
            () -> new WellspringWandItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    /**
     * Regalia boots: base 13 × 25 = 325 durability, against 13 × 15 = 195 for the arcanist boots.
     */
    public static final DeferredItem<ArcanistArmorItem> SKYSTRIDER_BOOTS = ITEMS.register("skystrider_boots",
            () -> new ArcanistArmorItem(ModArmorMaterials.ARCANIST_REGALIA, ArmorItem.Type.BOOTS,
                    new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(25)).rarity(Rarity.EPIC),
                    "Channeled spells charge 25% faster\nWhile worn: double-tap jump to fly\n(2 mana each second in the air)"));

    /**
     * Plain single-stack epic item with no custom class.
     */
    public static final DeferredItem<Item> RESONANT_CORE = ITEMS.registerSimpleItem("resonant_core",
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));

    /**
     * Single-stack, epic and fire resistant, so a dropped prism survives lava.
     */
    public static final DeferredItem<ResonantPrismItem> RESONANT_PRISM = ITEMS.register("resonant_prism",
            () -> new ResonantPrismItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant()));

    /**
     * Same deferred spawn egg pattern, bound to the AMETHYST_COLOSSUS holder; the two ints are
     * base and spot colour.
     */
    public static final DeferredItem<DeferredSpawnEggItem> AMETHYST_COLOSSUS_SPAWN_EGG = ITEMS.register(
            "amethyst_colossus_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.AMETHYST_COLOSSUS,
                    0x9B5DE5,
                    0xF0DCFF,
                    new Item.Properties()
            ));

    /**
     * Written with the fully qualified DeferredItem type, which is the same class as the imported
     * one. Stacks to 16.
     */
    public static final net.neoforged.neoforge.registries.DeferredItem<HolyWaterItem> HOLY_WATER =
            ITEMS.register("holy_water",
                    () -> new HolyWaterItem(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

    /**
     * Splash variant with the same 16-per-stack cap and uncommon rarity as plain holy water.
     */
    public static final net.neoforged.neoforge.registries.DeferredItem<SplashHolyWaterItem> SPLASH_HOLY_WATER =
            ITEMS.register("splash_holy_water",
                    () -> new SplashHolyWaterItem(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

    // Arcane tools
    public static final net.neoforged.neoforge.registries.DeferredItem<PickaxeItem> ARCANE_PICKAXE =
            ITEMS.register("arcane_pickaxe",
                    () -> new PickaxeItem(ArcaneTools.TIER, new Item.Properties().rarity(Rarity.RARE)
                            .attributes(PickaxeItem.createAttributes(ArcaneTools.TIER, 1f, -2.8f))));
    /**
     * createAttributes adds the given damage bonus to the tier's own bonus and applies the speed
     * modifier to the player's base of 4.0. The shovel's -3.0 gives 1.0 swing per second, while
     * the pickaxe above uses -2.8 for 1.2.
     */
    public static final net.neoforged.neoforge.registries.DeferredItem<ShovelItem> ARCANE_SHOVEL =
            ITEMS.register("arcane_shovel",
                    () -> new ShovelItem(ArcaneTools.TIER, new Item.Properties().rarity(Rarity.RARE)
                            .attributes(ShovelItem.createAttributes(ArcaneTools.TIER, 1.5f, -3.0f))));
    /**
     * Axe gets the largest damage bonus of the three arcane tools (5) at the same -3.0 speed as
     * the shovel, so 1.0 swing per second.
     */
    public static final net.neoforged.neoforge.registries.DeferredItem<AxeItem> ARCANE_AXE =
            ITEMS.register("arcane_axe",
                    () -> new AxeItem(ArcaneTools.TIER, new Item.Properties().rarity(Rarity.RARE)
                            .attributes(AxeItem.createAttributes(ArcaneTools.TIER, 5f, -3.0f))));

    /**
     * Spawn egg bound lazily to ROGUE_APPRENTICE; the ints are base and spot colour.
     */
    public static final DeferredItem<DeferredSpawnEggItem> ROGUE_APPRENTICE_SPAWN_EGG = ITEMS.register(
            "rogue_apprentice_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.ROGUE_APPRENTICE,
                    0x5C5046,
                    0x784F96,
                    new Item.Properties()
            ));

    /**
     * Spawn egg bound lazily to HOLLOW_CULTIST; the ints are base and spot colour.
     */
    public static final DeferredItem<DeferredSpawnEggItem> HOLLOW_CULTIST_SPAWN_EGG = ITEMS.register(
            "hollow_cultist_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.HOLLOW_CULTIST,
                    0x16101A,
                    0xB0263F,
                    new Item.Properties()
            ));

    /**
     * Stacks to 16 like LOST_PAGE but at uncommon rather than rare rarity.
     */
    public static final DeferredItem<TornPageItem> TORN_PAGE = ITEMS.register("torn_page",
            () -> new TornPageItem(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

    /**
     * Same DeferredSpawnEggItem as above, written fully qualified; colours are passed inline.
     */
    public static final DeferredItem<net.neoforged.neoforge.common.DeferredSpawnEggItem> TOWER_WIZARD_SPAWN_EGG =
            ITEMS.register("tower_wizard_spawn_egg",
                    () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(
                            ModEntities.TOWER_WIZARD, 0x283278, 0xDEB648,
                            new Item.Properties()));

    /**
     * Egg for FIRE_WIZARD, resolved through its holder when spawning.
     */
    public static final DeferredItem<net.neoforged.neoforge.common.DeferredSpawnEggItem> FIRE_WIZARD_SPAWN_EGG =
            ITEMS.register("fire_wizard_spawn_egg",
                    () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(
                            ModEntities.FIRE_WIZARD, 0x962216, 0xFF9628,
                            new Item.Properties()));

    /**
     * Egg for FROST_WIZARD, resolved through its holder when spawning.
     */
    public static final DeferredItem<net.neoforged.neoforge.common.DeferredSpawnEggItem> FROST_WIZARD_SPAWN_EGG =
            ITEMS.register("frost_wizard_spawn_egg",
                    () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(
                            ModEntities.FROST_WIZARD, 0xC8E0F0, 0x6AC8F8,
                            new Item.Properties()));

    /**
     * Egg for VOID_WIZARD, resolved through its holder when spawning.
     */
    public static final DeferredItem<net.neoforged.neoforge.common.DeferredSpawnEggItem> VOID_WIZARD_SPAWN_EGG =
            ITEMS.register("void_wizard_spawn_egg",
                    () -> new net.neoforged.neoforge.common.DeferredSpawnEggItem(
                            ModEntities.VOID_WIZARD, 0x241230, 0xAA3CDC,
                            new Item.Properties()));

    /**
     * Built from empty properties: metal map colour, hardness 5, blast resistance 6 and chain
     * sounds. noOcclusion stops neighbouring faces from being culled behind it. The two false
     * predicates mean an entity standing inside it takes no suffocation damage and the view is not
     * darkened.
     */
    public static final DeferredBlock<PortcullisBlock> PORTCULLIS = BLOCKS.register("portcullis",
            () -> new PortcullisBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(5.0F, 6.0F)
                    .sound(SoundType.CHAIN)
                    .noOcclusion()
                    .requiresCorrectToolForDrops()
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)));

    // The block item for the portcullis — places and renders the block.
    public static final DeferredItem<BlockItem> PORTCULLIS_ITEM = ITEMS.registerSimpleBlockItem("portcullis", PORTCULLIS);

    // Unbreakable masonry with no loot table.
    public static final DeferredBlock<Block> WARDED_STONE = BLOCKS.register("warded_stone",
            () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(-1.0F, 3600000.0F)
                    .noLootTable()
                    .sound(SoundType.DEEPSLATE_BRICKS)));

    // The block item for warded stone — places and renders the block.
    public static final DeferredItem<BlockItem> WARDED_STONE_ITEM = ITEMS.registerSimpleBlockItem("warded_stone", WARDED_STONE);

    // The sealed vault entrance; unbreakable like warded stone.
    public static final DeferredBlock<VaultDoorBlock> VAULT_DOOR = BLOCKS.register("vault_door",
            () -> new VaultDoorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(-1.0F, 3600000.0F)
                    .noLootTable()
                    .sound(SoundType.METAL)));

    // The block item for the vault door — places and renders the block.
    public static final DeferredItem<BlockItem> VAULT_DOOR_ITEM = ITEMS.registerSimpleBlockItem("vault_door", VAULT_DOOR);

    /**
     * Single-stack epic key whose use logic lives in TreasuryKeyItem.
     */
    public static final DeferredItem<TreasuryKeyItem> TREASURY_KEY = ITEMS.register("treasury_key",
            () -> new TreasuryKeyItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    /**
     * Egg bound lazily to the CASTELLAN entity holder.
     */
    public static final DeferredItem<DeferredSpawnEggItem> CASTELLAN_SPAWN_EGG = ITEMS.register(
            "castellan_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.CASTELLAN,
                    0x5A5046,
                    0xC8B464,
                    new Item.Properties()
            ));

    // Teaches the spell with id "reflect".
    public static final DeferredItem<SpellTomeItem> TOME_OF_REFLECTION = ITEMS.register(
            "tome_of_reflection",
            () -> new SpellTomeItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC), "reflect")
    );
    /**
     * Egg bound lazily to the LEVIATHAN entity holder.
     */
    public static final DeferredItem<DeferredSpawnEggItem> LEVIATHAN_SPAWN_EGG = ITEMS.register(
            "leviathan_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.LEVIATHAN,
                    0x12223A,
                    0x3CAABE,
                    new Item.Properties()
            ));

    /**
     * Epic and fire resistant; no stack size is set here, so any limit comes from OathbreakerItem
     * itself.
     */
    public static final DeferredItem<OathbreakerItem> OATHBREAKER = ITEMS.register("oathbreaker",
            () -> new OathbreakerItem(new Item.Properties().rarity(Rarity.EPIC).fireResistant()));
    /**
     * Egg bound lazily to the REVENANT_KING entity holder.
     */
    public static final DeferredItem<DeferredSpawnEggItem> REVENANT_KING_SPAWN_EGG = ITEMS.register(
            "revenant_king_spawn_egg",
            () -> new DeferredSpawnEggItem(
                    ModEntities.REVENANT_KING,
                    0x2B2730,
                    0xC8323C,
                    new Item.Properties()
            ));

    /**
     * Takes every crafting-table property (hardness, sound, map colour) and turns occlusion off so
     * faces behind it are not culled. Its item is registered further down as RESEARCH_TABLE_ITEM.
     */
    public static final DeferredBlock<ResearchTableBlock> RESEARCH_TABLE = BLOCKS.register("research_table",
            () -> new ResearchTableBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.CRAFTING_TABLE)
                    .noOcclusion()));

    /**
     * Copies stone bricks and turns occlusion off; the light function ignores the state, so the
     * altar always emits level 5.
     */
    public static final DeferredBlock<RitualAltarBlock> RITUAL_ALTAR = BLOCKS.register("ritual_altar",
            () -> new RitualAltarBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.STONE_BRICKS)
                    .noOcclusion()
                    .lightLevel(state -> 5)));

    /**
     * Light follows the block state: a state with CHARGE 3 emits 3 × 2 = 6, and CHARGE 0 emits
     * none. The block's state definition must include ManaBatteryBlock.CHARGE, because getValue
     * throws for a property the state lacks.
     */
    public static final DeferredBlock<ManaBatteryBlock> MANA_BATTERY = BLOCKS.register("mana_battery",
            () -> new ManaBatteryBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.IRON_BLOCK)
                    .noOcclusion()
                    .strength(3.0F, 6.0F)
                    .lightLevel(state -> state.getValue(ManaBatteryBlock.CHARGE) * 2)));

    /**
     * Plain BlockItem that places MANA_BATTERY, linked through its DeferredBlock holder.
     */
    public static final DeferredItem<BlockItem> MANA_BATTERY_ITEM =
            ITEMS.registerSimpleBlockItem("mana_battery", MANA_BATTERY);

    /**
     * Copies iron bars, then the single-argument strength(1.5F) sets both hardness and blast
     * resistance to 1.5.
     */
    public static final DeferredBlock<ManaConduitBlock> MANA_CONDUIT = BLOCKS.register("mana_conduit",
            () -> new ManaConduitBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.IRON_BARS)
                    .strength(1.5F)
                    .noOcclusion()));

    /**
     * BlockItem for the conduit, linked through its holder.
     */
    public static final DeferredItem<BlockItem> MANA_CONDUIT_ITEM =
            ITEMS.registerSimpleBlockItem("mana_conduit", MANA_CONDUIT);

    /**
     * Lit states emit full light 15 and unlit states emit 0, so the lantern's LIT property acts as
     * an on/off switch for light.
     */
    public static final DeferredBlock<WardingLanternBlock> WARDING_LANTERN = BLOCKS.register("warding_lantern",
            () -> new WardingLanternBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.LANTERN)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(WardingLanternBlock.LIT) ? 15 : 0)));

    /**
     * BlockItem for the warding lantern.
     */
    public static final DeferredItem<BlockItem> WARDING_LANTERN_ITEM =
            ITEMS.registerSimpleBlockItem("warding_lantern", WARDING_LANTERN);

    /**
     * Reads ManaEngineBlock.ACTIVE rather than a property of its own class, so
     * VerdantEngineBlock's state definition must contain that exact property object or getValue
     * throws. Active states emit 7 and idle states emit 0.
     */
    public static final DeferredBlock<VerdantEngineBlock> VERDANT_ENGINE = BLOCKS.register("verdant_engine",
            () -> new VerdantEngineBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.IRON_BLOCK)
                    .noOcclusion()
                    .strength(3.0F, 6.0F)
                    .lightLevel(state -> state.getValue(ManaEngineBlock.ACTIVE) ? 7 : 0)));

    /**
     * BlockItem for the verdant engine.
     */
    public static final DeferredItem<BlockItem> VERDANT_ENGINE_ITEM =
            ITEMS.registerSimpleBlockItem("verdant_engine", VERDANT_ENGINE);

    /**
     * Same light rule as the verdant engine (7 when ACTIVE, else 0), with the same need for
     * ManaEngineBlock.ACTIVE in its states.
     */
    public static final DeferredBlock<ResearchEngineBlock> RESEARCH_ENGINE = BLOCKS.register("research_engine",
            () -> new ResearchEngineBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.IRON_BLOCK)
                    .noOcclusion()
                    .strength(3.0F, 6.0F)
                    .lightLevel(state -> state.getValue(ManaEngineBlock.ACTIVE) ? 7 : 0)));

    /**
     * BlockItem for the research engine.
     */
    public static final DeferredItem<BlockItem> RESEARCH_ENGINE_ITEM =
            ITEMS.registerSimpleBlockItem("research_engine", RESEARCH_ENGINE);

    /**
     * Never fully dark: idle states emit 4 and ACTIVE states 15. Blast resistance of 1200 is far
     * above its hardness of 3, so it is quick to mine but resists explosions. It also depends on
     * ManaEngineBlock.ACTIVE being in its states.
     */
    public static final DeferredBlock<ManaBeaconBlock> MANA_BEACON = BLOCKS.register("mana_beacon",
            () -> new ManaBeaconBlock(BlockBehaviour.Properties
                    .of()
                    .noOcclusion()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(3.0F, 1200.0F)
                    .sound(SoundType.AMETHYST)
                    .lightLevel(state -> state.getValue(ManaEngineBlock.ACTIVE) ? 15 : 4)));

    /**
     * BlockItem for the mana beacon.
     */
    public static final DeferredItem<BlockItem> MANA_BEACON_ITEM =
            ITEMS.registerSimpleBlockItem("mana_beacon", MANA_BEACON);

    /**
     * Stone-sounding apparatus that emits 10 while ACTIVE and 0 otherwise, keyed on the shared
     * ManaEngineBlock.ACTIVE property.
     */
    public static final DeferredBlock<InfuserBlock> INFUSER = BLOCKS.register("infuser",
            () -> new InfuserBlock(BlockBehaviour.Properties
                    .of()
                    .noOcclusion()
                    .mapColor(MapColor.STONE)
                    .strength(3.0F, 6.0F)
                    .sound(SoundType.STONE)
                    .lightLevel(state -> state.getValue(ManaEngineBlock.ACTIVE) ? 10 : 0)));

    /**
     * BlockItem for the infuser.
     */
    public static final DeferredItem<BlockItem> INFUSER_ITEM =
            ITEMS.registerSimpleBlockItem("infuser", INFUSER);

    /**
     * Copies end stone but switches on random ticks, so the game calls the block's random tick
     * logic, and uses moss sounds.
     */
    public static final DeferredBlock<HollowGrassBlock> HOLLOW_GRASS = BLOCKS.register("hollow_grass",
            () -> new HollowGrassBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.END_STONE)
                    .randomTicks()
                    .sound(SoundType.MOSS)));

    /**
     * BlockItem for hollow grass.
     */
    public static final DeferredItem<BlockItem> HOLLOW_GRASS_ITEM =
            ITEMS.registerSimpleBlockItem("hollow_grass", HOLLOW_GRASS);

    // Hollow wood set
    public static final DeferredBlock<RotatedPillarBlock> HOLLOW_LOG = BLOCKS.register("hollow_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.WARPED_STEM)));

    /**
     * BlockItem for the hollow log; RotatedPillarBlock keeps the axis it was placed along.
     */
    public static final DeferredItem<BlockItem> HOLLOW_LOG_ITEM =
            ITEMS.registerSimpleBlockItem("hollow_log", HOLLOW_LOG);

    /**
     * Plain block carrying all of warped planks' properties.
     */
    public static final DeferredBlock<Block> HOLLOW_PLANKS = BLOCKS.register("hollow_planks",
            () -> new Block(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.WARPED_PLANKS)));

    /**
     * BlockItem for hollow planks.
     */
    public static final DeferredItem<BlockItem> HOLLOW_PLANKS_ITEM =
            ITEMS.registerSimpleBlockItem("hollow_planks", HOLLOW_PLANKS);

    /**
     * Full copy of oak leaves with a constant light level of 4 added to every state.
     */
    public static final DeferredBlock<LeavesBlock> HOLLOW_LEAVES = BLOCKS.register("hollow_leaves",
            () -> new LeavesBlock(BlockBehaviour.Properties
                    .ofFullCopy(Blocks.OAK_LEAVES)
                    .lightLevel(state -> 4)));

    /**
     * BlockItem for hollow leaves.
     */
    public static final DeferredItem<BlockItem> HOLLOW_LEAVES_ITEM =
            ITEMS.registerSimpleBlockItem("hollow_leaves", HOLLOW_LEAVES);

    /**
     * ModTrees.HOLLOW decides which tree the sapling grows into; the other properties are copied
     * from the oak sapling.
     */
    public static final DeferredBlock<SaplingBlock> HOLLOW_SAPLING = BLOCKS.register("hollow_sapling",
            () -> new SaplingBlock(ModTrees.HOLLOW, BlockBehaviour.Properties
                    .ofFullCopy(Blocks.OAK_SAPLING)));

    /**
     * BlockItem for the hollow sapling.
     */
    public static final DeferredItem<BlockItem> HOLLOW_SAPLING_ITEM =
            ITEMS.registerSimpleBlockItem("hollow_sapling", HOLLOW_SAPLING);

    // Block items for ritual altar and research table
    public static final DeferredItem<BlockItem> RITUAL_ALTAR_ITEM =
            ITEMS.registerSimpleBlockItem("ritual_altar", RITUAL_ALTAR);
    /**
     * BlockItem for the research table; items may be declared after their blocks' fields because
     * the holders only resolve at registration.
     */
    public static final DeferredItem<BlockItem> RESEARCH_TABLE_ITEM =
            ITEMS.registerSimpleBlockItem("research_table", RESEARCH_TABLE);

    // Block item for glimmerstone ore
    public static final DeferredItem<BlockItem> GLIMMERSTONE_ORE_ITEM = ITEMS.registerSimpleBlockItem("glimmerstone_ore", GLIMMERSTONE_ORE);
    /**
     * Built with default properties, so it stacks to 64 at common rarity unless DullShardItem
     * changes that.
     */
    public static final DeferredItem<DullShardItem> DULL_SHARD = ITEMS.register("dull_shard",
            () -> new DullShardItem(new Item.Properties()));

    // Creates a creative tab with the id "hollowmancy:example_tab", placed after the combat tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> EXAMPLE_TAB = CREATIVE_MODE_TABS.register("example_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.examplemod")) // The language key for the title of your CreativeModeTab
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> SPELLBOOK.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Arcane Journal (Patchouli book)
                output.accept(PatchouliAPI.get().getBookStack(
                        ResourceLocation.fromNamespaceAndPath(Hollowmancy.MODID, "arcane_journal")));
                // Each accept call adds one entry, and the tab shows entries in the order they are
                // accepted, so moving a line moves that item in the tab.
                output.accept(SPELLBOOK.get());
                output.accept(FOCUS_WAND.get());
                output.accept(WELLSPRING_WAND.get());
                output.accept(ABYSSAL_FOCUS.get());
                // Entries from other registry classes, such as ArchmageItems here, only resolve
                // because the constructor attached their registers before the tab is built.
                output.accept(ArchmageItems.ARCHMAGE_STAFF.get());
                output.accept(ARCANE_PICKAXE.get());
                output.accept(ARCANE_SHOVEL.get());
                output.accept(ARCANE_AXE.get());
                output.accept(OATHBREAKER.get());
                output.accept(ARCANIST_HOOD.get());
                output.accept(ARCANIST_ROBE.get());
                output.accept(ARCANIST_LEGGINGS.get());
                output.accept(ARCANIST_BOOTS.get());
                output.accept(CROWNED_HOOD.get());
                output.accept(WARDED_ROBE.get());
                output.accept(SKYSTRIDER_BOOTS.get());
                // Garb upgrades
                output.accept(GarbUpgrades.WISPWOVEN_HOOD.get());
                output.accept(GarbUpgrades.SHADEWEAVE_ROBE.get());
                output.accept(GarbUpgrades.LURKERSCALE_LEGGINGS.get());
                output.accept(GarbUpgrades.MOTHSILK_BOOTS.get());
                output.accept(WARDING_AMULET.get());
                output.accept(MANA_CRYSTAL.get());
                output.accept(SOVEREIGN_CROWN.get());
                output.accept(RESONANT_PRISM.get());
                output.accept(TOME_OF_REFLECTION.get());
                // Charms
                output.accept(HollowMaterials.WISPBOUND_CHARM.get());
                output.accept(HollowMaterials.MOTHWING_CHARM.get());
                output.accept(HollowMaterials.HUNTSMAN_CHARM.get());
                output.accept(HollowMaterials.SHADEWEAVE_CHARM.get());
                output.accept(HollowMaterials.TIDEBOUND_CHARM.get());
                // Consumables
                output.accept(HOLY_WATER.get());
                output.accept(SPLASH_HOLY_WATER.get());
                output.accept(HollowMaterials.MANA_TONIC.get());
                // SpellCraftingItems adds its own entries at this point, so they appear between
                // the mana tonic and the dull shard.
                SpellCraftingItems.fillCreativeTab(output);
                output.accept(DULL_SHARD.get());
                output.accept(VOID_SHARD.get());
                output.accept(VOID_HEART.get());
                output.accept(LOST_PAGE.get());
                output.accept(TORN_PAGE.get());
                output.accept(RESONANT_CORE.get());
                output.accept(HollowMaterials.WISP_ESSENCE.get());
                output.accept(HollowMaterials.MOTH_DUST.get());
                output.accept(HollowMaterials.ANTLER_SHARD.get());
                output.accept(HollowMaterials.SHADE_CLOTH.get());
                output.accept(HollowMaterials.LURKER_SCALE.get());
                // Endgame items
                output.accept(EndgameItems.SOVEREIGN_SIGIL.get());
                output.accept(EndgameItems.COLOSSUS_HEART.get());
                output.accept(EndgameItems.MORVANES_OATH.get());
                // The treasury key is listed among the endgame items even though it is declared in
                // this class.
                output.accept(TREASURY_KEY.get());
                output.accept(EndgameItems.SEAL_OF_UNMAKING.get());
                output.accept(ArchmageItems.SILENT_SEAL.get());
                output.accept(ArchmageItems.ECHO_HEART.get());
                // Apparatus blocks
                output.accept(RESEARCH_TABLE_ITEM.get());
                output.accept(RITUAL_ALTAR_ITEM.get());
                output.accept(INFUSER_ITEM.get());
                output.accept(RESEARCH_ENGINE_ITEM.get());
                output.accept(VERDANT_ENGINE_ITEM.get());
                output.accept(MANA_BATTERY_ITEM.get());
                output.accept(MANA_CONDUIT_ITEM.get());
                output.accept(MANA_BEACON_ITEM.get());
                output.accept(WARDING_LANTERN_ITEM.get());
                // Other blocks
                output.accept(GLIMMERSTONE_ORE_ITEM.get());
                output.accept(VOIDSTONE_ORE_ITEM.get());
                output.accept(HOLLOW_GRASS_ITEM.get());
                output.accept(HOLLOW_SAPLING_ITEM.get());
                output.accept(HOLLOW_LEAVES_ITEM.get());
                output.accept(HOLLOW_LOG_ITEM.get());
                output.accept(HOLLOW_PLANKS_ITEM.get());
                // The rest of the Hollow Wood set
                HollowWood.fillCreativeTab(output);
                // Hollow Grove blocks
                HollowBlocks.addToTab(output);
                // Custom blocks
                output.accept(WARDED_STONE_ITEM.get());
                output.accept(PORTCULLIS_ITEM.get());
                output.accept(VAULT_DOOR_ITEM.get());
                // Spawn eggs
                output.accept(TOWER_WIZARD_SPAWN_EGG.get());
                output.accept(FIRE_WIZARD_SPAWN_EGG.get());
                output.accept(FROST_WIZARD_SPAWN_EGG.get());
                output.accept(VOID_WIZARD_SPAWN_EGG.get());
                output.accept(ROGUE_APPRENTICE_SPAWN_EGG.get());
                output.accept(HOLLOW_CULTIST_SPAWN_EGG.get());
                output.accept(CastleGuards.REVENANT_GUARD_SPAWN_EGG.get());
                // HollowCreatures adds its own spawn eggs here, between the revenant guard egg and
                // the castellan egg.
                HollowCreatures.addToTab(output);
                output.accept(CASTELLAN_SPAWN_EGG.get());
                output.accept(LEVIATHAN_SPAWN_EGG.get());
                output.accept(REVENANT_KING_SPAWN_EGG.get());
                output.accept(AMETHYST_COLOSSUS_SPAWN_EGG.get());
                output.accept(HOLLOW_SOVEREIGN_SPAWN_EGG.get());
                output.accept(EndgameItems.LISTENER_SPAWN_EGG.get());
            }).build());

    /**
     * Runs once while the mod loads, before any registry event. Everything that must take part in
     * registration has to be attached to modEventBus here, because these registers have nowhere
     * else to join the bus.
     */
    public Hollowmancy(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Register the Deferred Register to the mod event bus so blocks get registered
        BLOCKS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so items get registered
        ITEMS.register(modEventBus);
        // Player magic attachments
        ModAttachments.register(modEventBus);
        // Menu/screen types
        ModMenus.register(modEventBus);
        // Data components
        ModComponents.register(modEventBus);
        // Entity types
        ModEntities.register(modEventBus);
        // Attaches the familiar registrations to the mod bus, in the same way as the entity types
        // above.
        HollowFamiliars.register(modEventBus);
        // Attaches the castle guard registrations, including the revenant guard egg listed in the
        // tab.
        CastleGuards.register(modEventBus);
        // Sound events
        ModSounds.register(modEventBus);
        // Particle types
        HollowmancyParticles.register(modEventBus);
        // Each register() call hooks that class's deferred registers to the mod bus. Blocks still
        // register before items whatever the call order, because the game raises registry events
        // in its own order of registry types.
        HollowCreatures.register(modEventBus);
        HollowMaterials.register(modEventBus);
        GarbUpgrades.register(modEventBus);
        HollowBlocks.register(modEventBus);
        // ArchmageItems must be attached here, or the staff, seal and heart entries in the
        // creative tab would have nothing to resolve.
        ArchmageItems.register(modEventBus);
        // Structure placements
        ConfiguredSpreadPlacement.register(modEventBus);
        // Armor materials
        ModArmorMaterials.register(modEventBus);
        // Villager professions
        ModVillagers.register(modEventBus);
        // Block entity types, used by the apparatus blocks declared above.
        ModBlockEntities.register(modEventBus);
        SpellCraftingItems.register(modEventBus);
        EndgameItems.register(modEventBus);
        // Unlike its neighbours, HollowWood is initialised without being given the mod bus.
        HollowWood.init();

        // Register the Deferred Register to the mod event bus so tabs get registered
        CREATIVE_MODE_TABS.register(modEventBus);

        // Register ourselves for server and other game events we are interested in.
        // Note that this is necessary if and only if we want *this* class (Hollowmancy) to respond directly to events.
        // Do not add this line if there are no @SubscribeEvent-annotated functions in this class, like onServerStarting() below.
        NeoForge.EVENT_BUS.register(this);

        // Subscribes addCreative on the mod bus, where BuildCreativeModeTabContentsEvent is posted
        // for each tab while its contents are built.
        modEventBus.addListener(this::addCreative);

        // Register our mod's ModConfigSpec so that FML can create and load the config file for us
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // SERVER configs are loaded per world when a server starts, so HollowmancyConfig values
        // are only available once a world is running.
        modContainer.registerConfig(ModConfig.Type.SERVER, HollowmancyConfig.SPEC);
        // A second COMMON spec cannot share the default file name used by Config.SPEC, so it is
        // given an explicit file name.
        modContainer.registerConfig(ModConfig.Type.COMMON, HollowmancyExtraConfig.COMMON_SPEC,
                "hollowmancy-extra-common.toml");
        // CLIENT config with its own file name, only loaded on the physical client.
        modContainer.registerConfig(ModConfig.Type.CLIENT, HollowmancyExtraConfig.CLIENT_SPEC,
                "hollowmancy-client.toml");
    }

    /**
     * Listens on the mod bus and runs after registration, once the common config has been loaded,
     * so reading Config values here is valid.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Some common setup code
        LOGGER.info("HELLO FROM COMMON SETUP");

        // Logs only when the boolean config option is true.
        if (Config.LOG_DIRT_BLOCK.getAsBoolean()) {
            // Looks up the registry key of vanilla dirt, which logs as minecraft:dirt.
            LOGGER.info("DIRT BLOCK >> {}", BuiltInRegistries.BLOCK.getKey(Blocks.DIRT));
        }

        // Concatenates the introduction text and the number with no separator: an introduction of
        // "n = " with number 42 logs "n = 42".
        LOGGER.info("{}{}", Config.MAGIC_NUMBER_INTRODUCTION.get(), Config.MAGIC_NUMBER.getAsInt());

        // Writes one log line per configured string; an empty list writes nothing.
        Config.ITEM_STRINGS.get().forEach((item) -> LOGGER.info("ITEM >> {}", item));
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Reached because the constructor registered this instance on NeoForge.EVENT_BUS, which
        // finds @SubscribeEvent methods on it.
        LOGGER.info("HELLO from server starting");
    }
}
