/*
 * Wires the infuser to its block entity: the server-side ticker drives
 * InfuserBlockEntity.serverTick, and the two use paths fill or empty its input and output slots.
 * Both use paths first attune the infuser to the user's current stage, so whoever touched it last
 * sets the stage it works at. Clicking with an item that findInfusion recognises inserts it into
 * input slot 0. An empty hand takes from the output slot, or from the input slot if the output is
 * empty. When the block is replaced by a different block, both slots are popped into the world.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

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
 * The Infuser. Whoever uses it attunes it to their own stage. Right-clicking with an Infusion offering puts it in;
 * an empty hand takes out the finished item, or else the offering. Its contents drop when it is broken.
 */
public class InfuserBlock extends ManaEngineBlock {
    public InfuserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InfuserBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker exists only on the server and only for the infuser's own type; clients get
        // null and never tick the entity.
        return !level.isClientSide && type == ModBlockEntities.INFUSER.get()
                ? (lvl, pos, st, be) -> ((InfuserBlockEntity) be).serverTick()
                : null;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Items with no infusion fall through to the default interaction, so the infuser does not
        // swallow clicks meant for anything else.
        if (InfuserBlockEntity.findInfusion(stack) == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof InfuserBlockEntity infuser) {
            attune(infuser, player);
            // A copy is offered so the player's stack is untouched until the count is known; the
            // handler returns what it refused, and inserted is the difference, e.g. offering 16
            // when the slot takes 1 leaves 15, so inserted is 1.
            ItemStack rest = infuser.getInput().insertItem(0, stack.copy(), false);
            int inserted = stack.getCount() - rest.getCount();
            if (inserted > 0) {
                // Creative players keep their stack, but the item still goes in.
                if (!player.getAbilities().instabuild) stack.shrink(inserted);
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1F, 1.2F);
            }
        }
        // Success on the client and consume on the server, whether or not anything was inserted;
        // the insertion itself happens only on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof InfuserBlockEntity infuser) {
            attune(infuser, player);
            // The finished item comes out first; with none, the offering is handed back.
            ItemStack taken = infuser.getOutput().extractItem(0, 64, false);
            // Asking for 64 takes up to a full stack; the input is tried only when the output gave
            // nothing.
            if (taken.isEmpty()) taken = infuser.getInput().extractItem(0, 64, false);
            // Whatever the inventory cannot take is dropped at the player rather than lost.
            if (!taken.isEmpty() && !player.getInventory().add(taken)) player.drop(taken, false);
        }
        return InteractionResult.CONSUME;
    }

    /** Attunes the infuser to the player's stage, telling them when that changes it. */
    private static void attune(InfuserBlockEntity infuser, Player player) {
        int stage = MagicHelper.get(player).stage();
        // An unchanged stage returns early, so the player is not messaged on every click.
        if (infuser.getAttunedStage() == stage) return;
        infuser.attune(stage);
        // The true flag shows the message above the hotbar instead of in chat.
        player.displayClientMessage(Component.translatable("hollowmancy.infuser_block.attuned_to",
                MagicStage.component(stage)).withStyle(ChatFormatting.DARK_AQUA), true);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Contents drop only when the block itself changes; a change of state that keeps the same
        // block leaves them in place.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof InfuserBlockEntity infuser) {
            popResource(level, pos, infuser.getInput().getStackInSlot(0));
            popResource(level, pos, infuser.getOutput().getStackInSlot(0));
        }
        super.onRemove(state, level, pos, newState, moving);
    }
}
