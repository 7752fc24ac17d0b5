/*
 * Registers a family of wood blocks and their block items through the shared Hollowmancy
 * registers, each copying the properties of its warped counterpart. It also lists the items for a
 * creative tab and turns the log and wood into their stripped forms when an axe strips them. The
 * annotation lets the mod loader subscribe the static tool handler, which resolves the blocks with
 * get() only when an event fires.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.Hollowmancy;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * The Hollow Wood set: stripped logs, wood, stripped wood, stairs, slabs,
 * fences, fence gates, doors, trapdoors, buttons and pressure plates, plus
 * axe stripping for the log and wood.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class HollowWood {

    /**
     * Has no body: calling it only forces the class to load, and loading runs every register call
     * in the static fields below.
     */
    public static void init() {

    }

    /**
     * Copies every property of the given vanilla block, such as hardness, sound and map colour, so
     * each block here behaves like its warped version.
     */
    private static BlockBehaviour.Properties like(Block source) {
        return BlockBehaviour.Properties.ofFullCopy(source);
    }

    /**
     * Block fields must stay above the item fields, because static initializers run top to bottom
     * and each item registration below reads one of these fields, which would still be null if
     * declared later. The AXIS property of these pillar blocks is what onToolModification carries
     * over.
     */
    public static final DeferredBlock<RotatedPillarBlock> STRIPPED_HOLLOW_LOG = Hollowmancy.BLOCKS.register("stripped_hollow_log",
            () -> new RotatedPillarBlock(like(Blocks.STRIPPED_WARPED_STEM)));

    public static final DeferredBlock<RotatedPillarBlock> HOLLOW_WOOD = Hollowmancy.BLOCKS.register("hollow_wood",
            () -> new RotatedPillarBlock(like(Blocks.WARPED_HYPHAE)));

    public static final DeferredBlock<RotatedPillarBlock> STRIPPED_HOLLOW_WOOD = Hollowmancy.BLOCKS.register("stripped_hollow_wood",
            () -> new RotatedPillarBlock(like(Blocks.STRIPPED_WARPED_HYPHAE)));

    /**
     * The planks' get() runs inside the supplier, when the register creates this block, so the
     * planks block must already exist by then; the stairs use its default state as their base
     * state.
     */
    public static final DeferredBlock<StairBlock> HOLLOW_STAIRS = Hollowmancy.BLOCKS.register("hollow_stairs",
            () -> new StairBlock(Hollowmancy.HOLLOW_PLANKS.get().defaultBlockState(), like(Blocks.WARPED_STAIRS)));

    public static final DeferredBlock<SlabBlock> HOLLOW_SLAB = Hollowmancy.BLOCKS.register("hollow_slab",
            () -> new SlabBlock(like(Blocks.WARPED_SLAB)));

    public static final DeferredBlock<FenceBlock> HOLLOW_FENCE = Hollowmancy.BLOCKS.register("hollow_fence",
            () -> new FenceBlock(like(Blocks.WARPED_FENCE)));

    /**
     * WoodType.WARPED supplies the gate's open and close sounds.
     */
    public static final DeferredBlock<FenceGateBlock> HOLLOW_FENCE_GATE = Hollowmancy.BLOCKS.register("hollow_fence_gate",
            () -> new FenceGateBlock(WoodType.WARPED, like(Blocks.WARPED_FENCE_GATE)));

    /**
     * BlockSetType.WARPED supplies the sounds and activation rules of warped wood, here and for
     * the trapdoor, button and plate below.
     */
    public static final DeferredBlock<DoorBlock> HOLLOW_DOOR = Hollowmancy.BLOCKS.register("hollow_door",
            () -> new DoorBlock(BlockSetType.WARPED, like(Blocks.WARPED_DOOR)));

    public static final DeferredBlock<TrapDoorBlock> HOLLOW_TRAPDOOR = Hollowmancy.BLOCKS.register("hollow_trapdoor",
            () -> new TrapDoorBlock(BlockSetType.WARPED, like(Blocks.WARPED_TRAPDOOR)));

    /**
     * The 30 is how many ticks the button stays pressed.
     */
    public static final DeferredBlock<ButtonBlock> HOLLOW_BUTTON = Hollowmancy.BLOCKS.register("hollow_button",
            () -> new ButtonBlock(BlockSetType.WARPED, 30, like(Blocks.WARPED_BUTTON)));

    public static final DeferredBlock<PressurePlateBlock> HOLLOW_PRESSURE_PLATE = Hollowmancy.BLOCKS.register("hollow_pressure_plate",
            () -> new PressurePlateBlock(BlockSetType.WARPED, like(Blocks.WARPED_PRESSURE_PLATE)));

    // Block items. The log and planks items live in Hollowmancy.
    public static final DeferredItem<BlockItem> STRIPPED_HOLLOW_LOG_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("stripped_hollow_log", STRIPPED_HOLLOW_LOG);
    public static final DeferredItem<BlockItem> HOLLOW_WOOD_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("hollow_wood", HOLLOW_WOOD);
    public static final DeferredItem<BlockItem> STRIPPED_HOLLOW_WOOD_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("stripped_hollow_wood", STRIPPED_HOLLOW_WOOD);
    public static final DeferredItem<BlockItem> HOLLOW_STAIRS_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("hollow_stairs", HOLLOW_STAIRS);
    public static final DeferredItem<BlockItem> HOLLOW_SLAB_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("hollow_slab", HOLLOW_SLAB);
    public static final DeferredItem<BlockItem> HOLLOW_FENCE_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("hollow_fence", HOLLOW_FENCE);
    public static final DeferredItem<BlockItem> HOLLOW_FENCE_GATE_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("hollow_fence_gate", HOLLOW_FENCE_GATE);
    /**
     * The door gets a DoubleHighBlockItem, the item type for two-block-tall blocks, instead of a
     * simple block item; HOLLOW_DOOR.get() is only called inside the supplier, when items are
     * created.
     */
    public static final DeferredItem<DoubleHighBlockItem> HOLLOW_DOOR_ITEM = Hollowmancy.ITEMS.register("hollow_door",
            () -> new DoubleHighBlockItem(HOLLOW_DOOR.get(), new Item.Properties()));
    public static final DeferredItem<BlockItem> HOLLOW_TRAPDOOR_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("hollow_trapdoor", HOLLOW_TRAPDOOR);
    public static final DeferredItem<BlockItem> HOLLOW_BUTTON_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("hollow_button", HOLLOW_BUTTON);
    public static final DeferredItem<BlockItem> HOLLOW_PRESSURE_PLATE_ITEM = Hollowmancy.ITEMS.registerSimpleBlockItem("hollow_pressure_plate", HOLLOW_PRESSURE_PLATE);

    /**
     * Adds this set's items to a creative tab.
     */
    public static void fillCreativeTab(CreativeModeTab.Output output) {

        // List order is the order the items appear in the tab, and each get() needs the item to be
        // registered, so this must only be called while tabs are being built.
        for (DeferredItem<? extends Item> item : List.of(
                STRIPPED_HOLLOW_LOG_ITEM, HOLLOW_WOOD_ITEM, STRIPPED_HOLLOW_WOOD_ITEM,
                HOLLOW_STAIRS_ITEM, HOLLOW_SLAB_ITEM, HOLLOW_FENCE_ITEM, HOLLOW_FENCE_GATE_ITEM,
                HOLLOW_DOOR_ITEM, HOLLOW_TRAPDOOR_ITEM, HOLLOW_BUTTON_ITEM, HOLLOW_PRESSURE_PLATE_ITEM)) {
            output.accept(item.get());
        }
    }

    /**
     * Fires when a tool tries to change a block; setting a final state replaces the block, and
     * leaving the event alone keeps the default handling.
     */
    @SubscribeEvent
    public static void onToolModification(BlockEvent.BlockToolModificationEvent event) {

        // Only axe stripping is handled; shovel flattening, hoe tilling and every other ability
        // leave the event untouched.
        if (event.getItemAbility() != ItemAbilities.AXE_STRIP) {
            return;
        }

        BlockState state = event.getState();
        Block result = null;
        // Only the unstripped log and wood match, so an axe used on a stripped block falls through
        // to the null check below.
        if (state.is(Hollowmancy.HOLLOW_LOG.get())) {
            result = STRIPPED_HOLLOW_LOG.get();
        } else if (state.is(HOLLOW_WOOD.get())) {
            result = STRIPPED_HOLLOW_WOOD.get();
        }
        if (result == null) {
            return;
        }

        // Copies the axis so the stripped block keeps its orientation: a log lying along x
        // (AXIS=x) becomes a stripped log with AXIS=x. getValue needs the matched block to have
        // AXIS.
        event.setFinalState(result.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS)));
    }
}
