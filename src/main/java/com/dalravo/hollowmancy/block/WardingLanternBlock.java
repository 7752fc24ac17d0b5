/*
 * A lantern whose LIT state follows mana upkeep. The server-side ticker, every FEED_INTERVAL game
 * ticks, draws UPKEEP mana through ManaNetwork. It sets LIT to whether the full upkeep was paid.
 */
package com.dalravo.hollowmancy.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A lantern fed by the mana network: every {@value Lantern#FEED_INTERVAL} ticks it draws
 * {@value Lantern#UPKEEP} mana, and it stays lit as long as the network can pay.
 */
public class WardingLanternBlock extends Block implements EntityBlock {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public WardingLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Lantern(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks lanterns; clients see LIT through block updates.
        return !level.isClientSide && type == ModBlockEntities.WARDING_LANTERN.get()
                ? (lvl, pos, st, be) -> ((Lantern) be).serverTick()
                : null;
    }

    public static class Lantern extends BlockEntity {
        /** Mana drawn per feeding. */
        public static final int UPKEEP = 1;
        /**
         * 100 ticks is five seconds at the normal 20 ticks per second.
         */
        public static final int FEED_INTERVAL = 100;

        public Lantern(BlockPos pos, BlockState state) {
            super(ModBlockEntities.WARDING_LANTERN.get(), pos, state);
        }

        public void serverTick() {
            // The schedule keys on the game time, so all lanterns feed on the same tick rather
            // than on their own timers.
            if (level.getGameTime() % FEED_INTERVAL != 0) return;
            // Only a full payment lights the lantern; were UPKEEP raised, a partial draw would
            // still be spent yet leave it dark.
            boolean lit = ManaNetwork.draw(level, worldPosition, UPKEEP) >= UPKEEP;
            BlockState state = getBlockState();
            // The state is written only on a change, with flag 3 so neighbours and clients are
            // told.
            if (state.getValue(LIT) != lit) level.setBlock(worldPosition, state.setValue(LIT, lit), 3);
        }
    }
}
