/*
 * Portcullis blocks carry one OPEN state; an open block has no collision shape. Placement opens a
 * block at once if its own spot is powered. Any neighbour change on the server gathers the
 * face-connected gate breadth-first, up to MAX_GATE blocks, while ORing the redstone signal of
 * every gathered block. Every block whose OPEN differs from that result is then switched, sending
 * updates to clients only. A sound plays if anything moved.
 */
package com.dalravo.hollowmancy.block;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.context.BlockPlaceContext;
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
 * A portcullis. Every portcullis block touching another is one gate: a redstone signal on any of them raises
 * the whole gate (open, it has no collision), and it falls again when the last signal ends.
 */
public class PortcullisBlock extends Block {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    /** Largest gate one signal moves. */
    public static final int MAX_GATE = 256;

    public PortcullisBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only the placed block reads the signal here; the rest of its gate follows on the next
        // neighbour change.
        return defaultBlockState().setValue(OPEN, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Opening removes only collision; the visible shape stays.
        return state.getValue(OPEN) ? Shapes.empty() : super.getCollisionShape(state, level, pos, context);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        if (level.isClientSide) return;
        // Gather the gate and see whether any of it is powered.
        List<BlockPos> gate = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(pos);
        queue.add(pos);
        boolean powered = false;
        // The cap counts gathered blocks; a gate larger than 256 blocks has its far part neither
        // sensed nor moved by this walk.
        while (!queue.isEmpty() && gate.size() < MAX_GATE) {
            BlockPos current = queue.poll();
            gate.add(current);
            // One powered block powers the whole gate, e.g. a three-block gate with a lever on one
            // end opens all three.
            powered |= level.hasNeighborSignal(current);
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                // Marking every position seen, portcullis or not, keeps each neighbour from being
                // read twice.
                if (seen.add(next) && level.getBlockState(next).getBlock() instanceof PortcullisBlock) queue.add(next);
            }
        }
        boolean moved = false;
        for (BlockPos part : gate) {
            BlockState partState = level.getBlockState(part);
            // Blocks already in the right state are skipped, so moved stays false and no sound
            // plays when nothing changes.
            if (partState.getValue(OPEN) == powered) continue;
            // Clients only: moving the gate must not wake the neighbours into another walk.
            level.setBlock(part, partState.setValue(OPEN, powered), Block.UPDATE_CLIENTS);
            moved = true;
        }
        if (moved) {
            // The sound plays at the block that received the update, not at the gate's middle.
            level.playSound(null, pos, powered ? SoundEvents.IRON_DOOR_OPEN : SoundEvents.IRON_DOOR_CLOSE,
                    SoundSource.BLOCKS, 1F, 0.6F);
        }
    }
}
