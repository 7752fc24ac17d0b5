/*
 * Wires the beacon block to its entity. A server-only ticker drives
 * ManaBeaconBlockEntity.serverTick. Right-clicking with a blessing's key item tunes the entity to
 * that blessing. An empty-hand click reads back the blessing, the ACTIVE flag and the buffered
 * mana as an action-bar message. Only the server changes or reports anything, while the client
 * side just returns success.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.HollowmancyConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Mana Beacon is tuned to a blessing by right-clicking it with that blessing's key item; other items pass to
 * the default interaction. A right-click with an empty hand reports the current blessing and state.
 */
public class ManaBeaconBlock extends ManaEngineBlock {
    public ManaBeaconBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed beacon gets its own entity, which holds the mana buffer, the tick counter
        // and the chosen blessing id.
        return new ManaBeaconBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client and for any other block entity type, so drawing from the
        // network and pulsing run only on the server. The cast relies on that type check.
        return !level.isClientSide && type == ModBlockEntities.MANA_BEACON.get()
                ? (lvl, pos, st, be) -> ((ManaBeaconBlockEntity) be).serverTick()
                : null;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // forItem scans BLESSINGS in order and returns the first whose key matches, so a gold
        // ingot selects Haste. Any other item yields null and falls through to the normal block
        // interaction.
        ManaBeaconBlockEntity.Blessing blessing = ManaBeaconBlockEntity.forItem(stack);
        if (blessing == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Tuning happens only on the server and replaces any earlier blessing. Nothing here
        // shrinks the held stack, so the key item is kept.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ManaBeaconBlockEntity beacon) {
            beacon.setBlessing(blessing);
            level.playSound(null, pos, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1F, 1.3F);
            player.displayClientMessage(Component.translatable("hollowmancy.mana_beacon_block.the_beacon_now_grants",
                    blessing.name()).withStyle(ChatFormatting.LIGHT_PURPLE), true);
        }
        // Reached on both sides for any key item, even when the server finds no beacon entity at
        // the position.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof ManaBeaconBlockEntity beacon) {
            ManaBeaconBlockEntity.Blessing blessing = beacon.getBlessing();
            // There are three outcomes. First, no stored id resolves to a blessing. Second, the
            // ACTIVE flag is set, which the entity does while a blessing is chosen and at least
            // COST_PER_PLAYER mana is buffered. Third, the beacon is tuned but idle.
            Component line = blessing == null
                    ? Component.translatable("hollowmancy.mana_beacon_block.mana_beacon_no_blessing_chosen_right").withStyle(ChatFormatting.GRAY)
                    : state.getValue(ACTIVE)
                    ? Component.translatable("hollowmancy.mana_beacon_block.mana_beacon_for_everyone_within_blocks",
                            blessing.name(), HollowmancyConfig.BEACON_RADIUS.get(), beacon.getMana())
                            .withStyle(ChatFormatting.LIGHT_PURPLE)
                    : Component.translatable("hollowmancy.mana_beacon_block.mana_beacon_tuned_to_but_idle",
                            blessing.name()).withStyle(ChatFormatting.GRAY);
            player.displayClientMessage(line, true);
        }
        // The server returns CONSUME even when no beacon entity is found.
        return InteractionResult.CONSUME;
    }
}
