/*
 * Places a mana battery whose ManaBatteryBlockEntity holds the mana and items, while the block
 * supplies the CHARGE state, the server-only ticker, player interaction, item drops and comparator
 * output. Each use first checks that the player has reached the AWAKENING stage. Sneaking then
 * moves some of the player's own mana into the entity, and a plain use opens ManaBatteryMenu over
 * the entity's items and data.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.menu.ManaBatteryMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A mana battery. Requires stage 2 to use. Sneak-use pours up to
 * QUICK_TRANSFER of the player's own mana into it; plain use opens its menu.
 */
public class ManaBatteryBlock extends Block implements EntityBlock {

    /** Charge level for the model. */
    public static final IntegerProperty CHARGE = IntegerProperty.create("charge", 0, 4);

    /** Mana moved from the player per sneak-use. */
    public static final int QUICK_TRANSFER = 50;

    private static final Component TITLE =
            Component.translatable("container.hollowmancy.mana_battery");

    public ManaBatteryBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every new battery state starts at charge 0, out of the five values 0 to 4.
        registerDefaultState(stateDefinition.any().setValue(CHARGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ManaBatteryBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client, and the type check makes the cast to
        // ManaBatteryBlockEntity hold for the server ticker.
        return !level.isClientSide && type == ModBlockEntities.MANA_BATTERY.get()
                ? (lvl, pos, st, be) -> ((ManaBatteryBlockEntity) be).serverTick() : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {

        if (level.isClientSide) {
            // The client answers SUCCESS without any checks so the hand swings; every decision
            // below runs on the server.
            return InteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof ManaBatteryBlockEntity battery)) {
            return InteractionResult.PASS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        // Players below AWAKENING get an action-bar hint and the use is consumed, so no menu
        // opens.
        if (!MagicHelper.hasStage(serverPlayer, MagicStage.AWAKENING)) {
            serverPlayer.displayClientMessage(Component.translatable("hollowmancy.mana_battery_block.a_cold_humming_vessel_you_feel")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return InteractionResult.CONSUME;
        }

        if (player.isShiftKeyDown()) {
            MagicData magic = MagicHelper.get(serverPlayer);
            // Offers the smaller of QUICK_TRANSFER and the player's mana, and only what insert
            // returns is taken from the player: with 120 mana the offer is 50, and if insert
            // returns 20 the player is left with 100.
            int carried = battery.insert(Math.min(QUICK_TRANSFER, magic.mana()));
            if (carried > 0) {
                // withMana gives the updated value, and set stores it back on the player.
                MagicHelper.set(serverPlayer, magic.withMana(magic.mana() - carried));
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1, 0.6f);
            }
            // The action-bar readout shows the battery's mana against CAPACITY even when nothing
            // moved.
            serverPlayer.displayClientMessage(Component.translatable("hollowmancy.mana_battery_block.mana_battery",
                    battery.getMana(), ManaBatteryBlockEntity.CAPACITY)
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return InteractionResult.CONSUME;
        }

        // The menu gets the entity's live item container and data access, plus a level access tied
        // to this position.
        serverPlayer.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new ManaBatteryMenu(id, inventory, battery.getItems(),
                        battery.dataAccess(), ContainerLevelAccess.create(level, pos), battery),
                TITLE));
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops the items only when the block becomes a different block, so a CHARGE change, which
        // keeps the same block, does not spill them. This runs before super, which removes the
        // block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ManaBatteryBlockEntity battery) {
            Containers.dropContents(level, pos, battery.getItems());
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        // Comparators can always read this block.
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        // Reads the entity's signal, or 0 when no battery entity is present.
        return level.getBlockEntity(pos) instanceof ManaBatteryBlockEntity battery ? battery.comparatorSignal() : 0;
    }
}
