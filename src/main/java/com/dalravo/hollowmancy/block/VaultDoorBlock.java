package com.dalravo.hollowmancy.block;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The sealed Vault Door behind Morvane's throne. It cannot be broken; the Treasury Key unseals it through
 * {@link #unseal}, which opens every vault-door block touching the one used (open, it has no collision).
 */
public class VaultDoorBlock extends Block {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    /** Largest door one key opens. */
    public static final int MAX_DOOR = 64;

    public VaultDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(OPEN) ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }

    /**
     * Unseals the vault door at {@code pos}. True if a sealed door was there (on the client too, where nothing
     * changes); the server opens the whole door.
     */
    public static boolean unseal(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof VaultDoorBlock) || state.getValue(OPEN)) return false;
        if (level.isClientSide) return true;
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(pos);
        queue.add(pos);
        int opened = 0;
        while (!queue.isEmpty() && opened < MAX_DOOR) {
            BlockPos current = queue.poll();
            level.setBlock(current, level.getBlockState(current).setValue(OPEN, true), Block.UPDATE_ALL);
            opened++;
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                if (seen.add(next) && level.getBlockState(next).getBlock() instanceof VaultDoorBlock) queue.add(next);
            }
        }
        level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 1F, 0.5F);
        return true;
    }
}
