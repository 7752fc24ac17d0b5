/*
 * The Verdant Engine keeps a mana buffer, topped up from ManaNetwork once a second. The same tick
 * sets the block's ACTIVE state from whether one surge is affordable. Every PULSE_INTERVAL ticks,
 * while active, it scans a box around itself for bonemealable plants that can grow now. It then
 * bonemeals one at random, charges GROW_COST, and shows particles and sound. The buffer persists
 * in NBT under "mana".
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Verdant Engine: Verdant Growth on network mana. Every few seconds it surges one crop, sapling or flower
 * within {@value Engine#RADIUS} blocks that is ready to grow, for {@value Engine#GROW_COST} mana. Active while
 * it holds enough mana to work.
 */
public class VerdantEngineBlock extends ManaEngineBlock {
    public VerdantEngineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Engine(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker runs only on the server, for the engine's own type.
        return !level.isClientSide && type == ModBlockEntities.VERDANT_ENGINE.get()
                ? (lvl, pos, st, be) -> ((Engine) be).serverTick()
                : null;
    }

    public static class Engine extends BlockEntity {
        /**
         * RADIUS is horizontal only; the scan's vertical reach is fixed at 2 above and below.
         */
        public static final int RADIUS = 4;
        /**
         * BUFFER caps the stored mana at 50, enough for ten surges.
         */
        public static final int BUFFER = 50;
        /** Mana spent per plant surged. */
        public static final int GROW_COST = 5;
        /** Ticks between surges. */
        public static final int PULSE_INTERVAL = 40;

        private int mana = 0;

        public Engine(BlockPos pos, BlockState state) {
            super(ModBlockEntities.VERDANT_ENGINE.get(), pos, state);
        }

        /** Refills from the network once a second and surges a random ready plant every pulse. */
        public void serverTick() {
            // level is null before the entity is placed; the pattern also gives the ServerLevel
            // needed for particles.
            if (!(level instanceof ServerLevel server)) return;
            long time = level.getGameTime();
            if (time % 20 == 0 && mana < BUFFER) {
                // Only the shortfall is requested, e.g. with 12 mana stored it asks for 38.
                int drawn = ManaNetwork.draw(level, worldPosition, BUFFER - mana);
                if (drawn > 0) {
                    mana += drawn;
                    setChanged();
                }
            }
            // ACTIVE is written with flag 3 only when it differs, so an idle engine does not
            // update every tick.
            boolean active = mana >= GROW_COST;
            BlockState state = getBlockState();
            if (state.getValue(ManaEngineBlock.ACTIVE) != active) {
                level.setBlock(worldPosition, state.setValue(ManaEngineBlock.ACTIVE, active), 3);
            }
            // Every multiple of 40 is also a multiple of 20, so on pulse ticks the refill above
            // has already run.
            if (!active || time % PULSE_INTERVAL != 0) return;

            List<BlockPos> ready = new ArrayList<>();
            // The box is 9 × 5 × 9, 405 positions; betweenClosed reuses one mutable position,
            // which is why each hit is copied with immutable.
            for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-RADIUS, -2, -RADIUS),
                    worldPosition.offset(RADIUS, 2, RADIUS))) {
                BlockState plant = level.getBlockState(pos);
                // Spreading ground (turf, moss, nylium) is skipped, as Verdant Growth does; only plants grow.
                if (plant.is(Blocks.GRASS_BLOCK) || plant.is(Blocks.MOSS_BLOCK) || plant.is(Blocks.CRIMSON_NYLIUM)
                        || plant.is(Blocks.WARPED_NYLIUM)) continue;
                // Only blocks that report a valid bonemeal target right now are collected, so
                // fully grown crops are passed over.
                if (plant.getBlock() instanceof BonemealableBlock growing && growing.isValidBonemealTarget(level, pos, plant)) {
                    ready.add(pos.immutable());
                }
            }
            if (ready.isEmpty()) return;
            // Each ready plant has an equal chance of being picked.
            BlockPos pos = ready.get(server.random.nextInt(ready.size()));
            BlockState plant = level.getBlockState(pos);
            ((BonemealableBlock) plant.getBlock()).performBonemeal(server, server.random, pos, plant);
            // The cost is taken once the bonemeal call is made, whatever it actually grew.
            mana -= GROW_COST;
            setChanged();
            server.sendParticles(HollowmancyParticles.LEAF.get(), pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5,
                    6, 0.3, 0.3, 0.3, 0.0);
            server.playSound(null, pos, SoundEvents.BONE_MEAL_USE, SoundSource.BLOCKS, 0.6F, 1F);
        }

        @Override
        protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            super.saveAdditional(tag, registries);
            tag.putInt("mana", mana);
        }

        @Override
        protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            super.loadAdditional(tag, registries);
            // A missing key reads as 0, so an engine with no saved data starts empty.
            mana = tag.getInt("mana");
        }
    }
}
