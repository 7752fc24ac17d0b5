/*
 * A thin block that hands all ritual work to Rituals. findByOffering decides whether the held item
 * is an offering at all. activate runs the ritual on the server with the altar's position.
 * describe answers an empty hand.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.ritual.Rituals;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Ritual Altar. Right-clicking it with a ritual's offering performs that ritual around it; other items pass
 * to the default interaction. An empty hand lists the rituals the player's stage allows.
 */
public class RitualAltarBlock extends Block {
    public RitualAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Non-offerings pass to the default interaction, so ordinary item use on the altar still
        // works.
        if (Rituals.findByOffering(stack) == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The ritual runs only when both level and player are server-side; the client does nothing
        // and just reports success.
        if (level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer) {
            Rituals.activate(serverPlayer, server, pos, stack);
        }
        // The result does not depend on what activate did.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Listing is done only for server players, on the server; the client side already returned
        // SUCCESS above.
        if (player instanceof ServerPlayer serverPlayer) Rituals.describe(serverPlayer);
        return InteractionResult.CONSUME;
    }
}
