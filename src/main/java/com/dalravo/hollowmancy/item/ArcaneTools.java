package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.SimpleTier;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * The Arcane pickaxe, shovel and axe: their tier, and their gift. Breaking a block with
 * one also breaks the blocks of the same kind joined to it (a vein of ore, a tree trunk),
 * up to {@link #MAX_EXTRA}, for {@link HollowmancyConfig#TOOL_MANA_PER_BLOCK} mana each.
 * Without the mana, only the blocks it pays for go.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class ArcaneTools {

    /* Diamond's reach, more uses, quicker, and eager for enchantments. Mended with Dull Shards. */
    public static final Tier TIER = new SimpleTier(BlockTags.INCORRECT_FOR_DIAMOND_TOOL,
            1800, 9.0f, 3.5f, 22, () -> Ingredient.of(Hollowmancy.DULL_SHARD.get()));

    /** The most extra blocks one break takes along. */
    public static final int MAX_EXTRA = 16;

    /* Set while the extra blocks are broken, so their own break events don't spread again. */
    private static boolean breaking;

    public static boolean isArcaneTool(ItemStack stack) {
        return stack.is(Hollowmancy.ARCANE_PICKAXE.get()) || stack.is(Hollowmancy.ARCANE_SHOVEL.get())
                || stack.is(Hollowmancy.ARCANE_AXE.get());
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (breaking || !(event.getPlayer() instanceof ServerPlayer player)) return;
        ItemStack tool = player.getMainHandItem();
        BlockState state = event.getState();
        if (!isArcaneTool(tool) || !tool.isCorrectToolForDrops(state)) return;

        int price = HollowmancyConfig.TOOL_MANA_PER_BLOCK.get();
        int budget = Math.min(MAX_EXTRA, MagicHelper.get(player).mana() / price);
        if (budget <= 0) return;

        int broken = 0;
        breaking = true;
        try {
            for (BlockPos pos : vein(player.serverLevel(), event.getPos(), state.getBlock(), budget)) {
                if (!isArcaneTool(player.getMainHandItem())) break; // the tool wore out
                if (player.gameMode.destroyBlock(pos)) broken++;
            }
        } finally {
            breaking = false;
        }
        MagicData data = MagicHelper.get(player);
        if (broken > 0) MagicHelper.set(player, data.withMana(data.mana() - broken * price));
    }

    /** Up to {@code max} blocks of {@code block} joined to {@code origin} (edges and corners count), nearest first. */
    private static List<BlockPos> vein(Level level, BlockPos origin, Block block, int max) {
        List<BlockPos> found = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>(List.of(origin));
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(List.of(origin));
        while (!queue.isEmpty() && found.size() < max) {
            BlockPos at = queue.poll();
            for (BlockPos next : BlockPos.betweenClosed(at.offset(-1, -1, -1), at.offset(1, 1, 1))) {
                if (found.size() >= max) break;
                if (!level.getBlockState(next).is(block) || !seen.add(next.immutable())) continue;
                found.add(next.immutable());
                queue.add(next.immutable());
            }
        }
        return found;
    }
}
