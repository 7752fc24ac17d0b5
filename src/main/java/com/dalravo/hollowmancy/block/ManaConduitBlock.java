/*
 * Gives a mana conduit block six boolean side flags and a shape built from them. On placement it
 * reads all six neighbors through connectsTo. Later neighbor updates refresh only the side facing
 * the block that changed. getShape turns the flags into a core cube joined with an arm toward each
 * connected side, caching one shape per state. Whether a side connects depends only on the
 * neighbor's block class, not on which face it presents.
 */
package com.dalravo.hollowmancy.block;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Conduit block with no mana of its own: a core cube plus one arm per connected side. Each side is a boolean
 * property set from {@link #connectsTo} on placement and updated whenever a neighbor changes.
 */
public class ManaConduitBlock extends Block {
    /**
     * Pairs each direction with the vanilla boolean property for that side. As an EnumMap, it
     * iterates in Direction declaration order.
     */
    private static final Map<Direction, BooleanProperty> SIDES = new EnumMap<>(Direction.class);
    /**
     * Each arm is a 4 by 4 pixel bar along its direction's axis, running from the core's face to
     * the block edge.
     */
    private static final Map<Direction, VoxelShape> ARMS = new EnumMap<>(Direction.class);
    /**
     * Box coordinates are in pixels, 0 to 16 per block. The core spans 5 to 11 on every axis, so
     * it is a centered cube 6 pixels wide.
     */
    private static final VoxelShape CORE = box(5, 5, 5, 11, 11, 11);

    static {
        SIDES.put(Direction.NORTH, BlockStateProperties.NORTH);
        SIDES.put(Direction.SOUTH, BlockStateProperties.SOUTH);
        SIDES.put(Direction.EAST, BlockStateProperties.EAST);
        SIDES.put(Direction.WEST, BlockStateProperties.WEST);
        SIDES.put(Direction.UP, BlockStateProperties.UP);
        SIDES.put(Direction.DOWN, BlockStateProperties.DOWN);
        ARMS.put(Direction.NORTH, box(6, 6, 0, 10, 10, 5));
        ARMS.put(Direction.SOUTH, box(6, 6, 11, 10, 10, 16));
        ARMS.put(Direction.WEST, box(0, 6, 6, 5, 10, 10));
        ARMS.put(Direction.EAST, box(11, 6, 6, 16, 10, 10));
        ARMS.put(Direction.UP, box(6, 11, 6, 10, 16, 10));
        ARMS.put(Direction.DOWN, box(6, 0, 6, 10, 5, 10));
    }

    /** Joined-shape cache: at most 64 combinations of the six sides. */
    private final Map<BlockState, VoxelShape> shapeCache = new ConcurrentHashMap<>();

    public ManaConduitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts from an arbitrary state and forces all six sides false, so an unconnected conduit
        // is just the core.
        BlockState state = stateDefinition.any();
        for (BooleanProperty side : SIDES.values()) state = state.setValue(side, false);
        registerDefaultState(state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // These six properties give 2^6 = 64 states, the bound behind the shape cache.
        builder.add(BlockStateProperties.NORTH, BlockStateProperties.SOUTH, BlockStateProperties.EAST,
                BlockStateProperties.WEST, BlockStateProperties.UP, BlockStateProperties.DOWN);
    }

    /** Conduits join other conduits, mana batteries, warding lanterns and any {@link ManaPowered} block. */
    public static boolean connectsTo(BlockState neighbor) {
        Block block = neighbor.getBlock();
        return block instanceof ManaConduitBlock
                || block instanceof ManaBatteryBlock
                || block instanceof WardingLanternBlock
                || block instanceof ManaPowered;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            // Checks the block on each side of the clicked position. A battery to the west and a
            // conduit above yield WEST and UP true and the other four false.
            BlockState neighbor = context.getLevel().getBlockState(context.getClickedPos().relative(side.getKey()));
            state = state.setValue(side.getValue(), connectsTo(neighbor));
        }
        return state;
    }

    /**
     * Called with the direction of the changed neighbor. That side drops its connection as soon as
     * the neighbor no longer passes connectsTo, for example when it is broken to air.
     */
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the side that changed needs recomputing.
        return state.setValue(SIDES.get(direction), connectsTo(neighborState));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Each state's shape is built once and then reused. For the placement example above, the
        // result is the core plus the west arm (x 0 to 5) and the up arm (y 11 to 16).
        return shapeCache.computeIfAbsent(state, s -> {
            VoxelShape shape = CORE;
            for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
                // Shapes.or merges one arm at a time onto the running shape.
                if (s.getValue(side.getValue())) shape = Shapes.or(shape, ARMS.get(side.getKey()));
            }
            return shape;
        });
    }
}
