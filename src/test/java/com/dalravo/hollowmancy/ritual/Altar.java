package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A Ritual Altar set in a test world with the player beside it: builds a ritual's pattern, right-clicks the altar. */
final class Altar {
    /**
     * The test world whose player performs the rituals.
     */
    final TestWorld world;
    final ServerLevel level;
    final BlockPos pos;

    Altar(TestWorld world, ServerLevel level, BlockPos pos) {
        this.world = world;
        this.level = level;
        this.pos = pos;
        // Puts the player in the centre of the block next to the altar on the positive z side.
        world.player().teleportTo(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 1.5, 0f, 0f);
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(pos, Hollowmancy.RITUAL_ALTAR.get().defaultBlockState(), 3);
    }

    Altar(TestWorld world) {
        // Defaults to the overworld at 0, 64, 0.
        this(world, world.server.overworld(), new BlockPos(0, 64, 0));
    }

    /** For every part of the ritual's own pattern, places the first of these blocks that the part accepts. */
    Altar build(Ritual ritual) {
        // Order matters: each part gets the earliest block it accepts, so a part that accepts a
        // candle always gets a lit candle.
        List<BlockState> blocks = List.of(Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.LIT, true),
                Blocks.AMETHYST_BLOCK.defaultBlockState(), Blocks.OBSIDIAN.defaultBlockState(),
                Blocks.CRYING_OBSIDIAN.defaultBlockState(), Blocks.LAPIS_BLOCK.defaultBlockState(),
                Blocks.GOLD_BLOCK.defaultBlockState(), Blocks.GLOWSTONE.defaultBlockState(),
                Blocks.PRISMARINE.defaultBlockState(), Hollowmancy.GLIMMERSTONE_ORE.get().defaultBlockState(),
                Hollowmancy.VOIDSTONE_ORE.get().defaultBlockState());
        // Pattern keys are offsets from the altar.
        for (Map.Entry<BlockPos, Predicate<BlockState>> part : ritual.getPattern().entrySet()) {
            // orElseThrow fails the test when a part accepts none of these blocks.
            level.setBlock(pos.offset(part.getKey()), blocks.stream().filter(part.getValue()).findFirst().orElseThrow(), 3);
        }
        return this;
    }

    /** Sets the player's magic: stage, mana (max mana at least 100), 50 Knowledge, nothing learned, no corruption. */
    Altar magic(int stage, int mana) {
        // Max mana at least 100 stops mana from being clamped: (3, 40) gives 40/100 and (3, 250)
        // gives 250/250.
        MagicHelper.set(world.player(), new MagicData(stage, mana, Math.max(mana, 100), 50, List.of(), 0));
        return this;
    }

    int mana() {
        return MagicHelper.get(world.player()).mana();
    }

    /** Right-clicks the altar holding the stack in the main hand; returns what the player is told (chat, then action bar). */
    List<String> use(ItemStack stack) {
        ServerPlayer player = world.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Counts are taken first, so only replies to this click are returned.
        int chat = player.messages.size(), bar = player.actionBar.size();
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // Chat messages come first, then action-bar lines.
        return Stream.concat(TestWorld.texts(player.messages.subList(chat, player.messages.size())).stream(),
                TestWorld.texts(player.actionBar.subList(bar, player.actionBar.size())).stream()).toList();
    }

    /** The item stacks lying just above the altar. */
    List<ItemStack> dropped() {
        // The box is the block above the altar grown by 1 on every side, a 3 by 3 by 3 area.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.above()).inflate(1)).stream().map(ItemEntity::getItem).toList();
    }
}
