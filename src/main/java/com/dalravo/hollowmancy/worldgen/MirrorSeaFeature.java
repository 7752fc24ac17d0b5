package com.dalravo.hollowmancy.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;

/**
 * The mirror sea: fills every {@link MirrorSea} column with a noise-shaped bed between {@value #FLOOR}
 * and the surface at y {@value #SURFACE}, and fills the water above the bed with the blocks found above
 * the surface, mirrored upside-down. The bed climbs into a bank near land and sinks to the floor around
 * structures, whose columns stay plain water.
 */
public class MirrorSeaFeature extends Feature<NoneFeatureConfiguration> {

    /** Height of the water surface; the reflection mirrors around it. */
    public static final int SURFACE = 50;
    /** Lowest y of the sea bed. */
    public static final int FLOOR = 18;

    private static final int MIN_DEPTH = 6;
    /** Within this distance of a structure box the bed stays at {@value #FLOOR}. */
    private static final int CLEAR = 3;
    /** Distance past {@value #CLEAR} over which the bed rises back to the hill height. */
    private static final int BLEND = 8;
    /** Bank incline: bed blocks lost per block away from land. */
    private static final double BANK_DROP = 2.6;
    /** Distance from land within which the bank lifts the bed. */
    private static final int BANK_REACH = 16;
    /**
     * Side of the square land-sampling cells; with BANK_REACH 16 this gives a 12 by 12 grid
     * covering 16 blocks past each chunk edge.
     */
    private static final int CELL = 4;

    /** The sea bed noise for the last seen world seed. */
    private static volatile Hills hills;

    /**
     * The mirror sea's own bed height: broad hills with mid and fine detail, cut by winding valleys and
     * clamped between {@value #FLOOR} and 44.
     */
    private record Hills(long seed, SimplexNoise broad, SimplexNoise mid, SimplexNoise fine, SimplexNoise valleys) {
        /**
         * Each layer gets its own derived seed, so the four noises differ while staying fixed for
         * a given world seed.
         */
        static Hills of(long seed) {
            return new Hills(seed,
                    new SimplexNoise(RandomSource.create(seed ^ 0x5EAF100DL)),
                    new SimplexNoise(RandomSource.create(seed ^ 0x1D2C3B4AL)),
                    new SimplexNoise(RandomSource.create(seed ^ 0x7E57A11EL)),
                    new SimplexNoise(RandomSource.create(seed ^ 0x0BADC0DEL)));
        }

        /**
         * Before valleys the height lies within 25 ± 14.5 (10.5 to 39.5). Where |v| is below 0.14
         * it drops by up to 10: v = 0.07 cuts 5 blocks. The result is then clamped to 18..44.
         */
        double height(int x, int z) {
            double h = 25.0
                    + 9.0 * broad.getValue(x / 110.0, z / 110.0)   // broad hills
                    + 4.0 * mid.getValue(x / 38.0, z / 38.0)       // mid detail
                    + 1.5 * fine.getValue(x / 12.0, z / 12.0);     // fine detail
            double v = Math.abs(valleys.getValue(x / 160.0, z / 160.0));
            if (v < 0.14) {
                h -= (0.14 - v) / 0.14 * 10.0;                     // valleys cut up to 10 blocks down
            }
            return Math.max(FLOOR, Math.min(44, h));
        }
    }

    /**
     * The field is read once into a local so the seed check and the return use the same instance.
     * A racing rebuild yields identical noise because construction depends only on the seed.
     */
    private static Hills hills(long seed) {
        Hills h = hills;
        if (h == null || h.seed != seed) {
            hills = h = Hills.of(seed);
        }
        return h;
    }

    /**
     * Boxes of structures in this chunk or the eight around it (their clearance reaches over the border) that reach
     * below the surface and end under {@code SURFACE + 16}.
     */
    private static List<BoundingBox> ruinsNear(WorldGenLevel level, int x0, int z0) {
        List<BoundingBox> boxes = new ArrayList<>();
        // Only a WorldGenRegion gives access to structure starts; any other level gets an empty
        // list, so no clearance is applied.
        if (level instanceof WorldGenRegion region) {
            try {
                StructureManager structures = region.getLevel().structureManager().forWorldGenRegion(region);
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        for (StructureStart start : structures.startsForStructure(new ChunkPos((x0 >> 4) + dx, (z0 >> 4) + dz), s -> true)) {
                            BoundingBox box = start.getBoundingBox();
                            // A structure reaching several of these chunks is kept once.
                            if (box.minY() < SURFACE && box.maxY() < SURFACE + 16 && !boxes.contains(box)) {
                                boxes.add(box);
                            }
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                // Structure lookup failed — carve without structure awareness.
            }
            return boxes;
        }
        return boxes;
    }

    /** 0 within {@value #CLEAR} blocks of a box, easing up to 1 at {@value #BLEND} blocks further out. */
    private static double clearance(List<BoundingBox> boxes, int x, int z) {
        double best = 1.0;
        for (BoundingBox box : boxes) {
            // Horizontal gap to the box on each axis, 0 when the column lies within the box's
            // span.
            int ox = Math.max(Math.max(box.minX() - x, x - box.maxX()), 0);
            int oz = Math.max(Math.max(box.minZ() - z, z - box.maxZ()), 0);
            double d = Math.sqrt(ox * ox + oz * oz);
            // Smoothstep of the distance past CLEAR. For example, d = 7 gives t = 0.5 and a factor
            // of 0.5, while d ≥ 11 gives 1.
            double t = Math.max(0, Math.min(1, (d - CLEAR) / BLEND));
            best = Math.min(best, t * t * (3 - 2 * t));
        }
        return best;
    }

    public MirrorSeaFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // Rounds down to the chunk corner, also for negative coordinates (-5 becomes -16).
        int x0 = context.origin().getX() & ~15;
        int z0 = context.origin().getZ() & ~15;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos source = new BlockPos.MutableBlockPos();
        boolean placed = false;
        Hills hills = hills(level.getSeed());

        // Structures in and around this chunk: columns near them keep a low bed and plain water.
        List<BoundingBox> ruins = ruinsNear(level, x0, z0);

        // Sample which cells within BANK_REACH of the chunk are land, for the bank slope below.
        int span = BANK_REACH;
        int cells = (16 + 2 * span) / CELL;
        boolean[][] land = new boolean[cells][cells];
        boolean nearLand = false;
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                // Only the corner column of each cell is tested, so land is known to 4-block
                // precision.
                land[i][j] = !MirrorSea.isMirrorSea(level, x0 - span + i * CELL, z0 - span + j * CELL);
                nearLand |= land[i][j];
            }
        }

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = x0 + dx;
                int z = z0 + dz;
                if (!MirrorSea.isMirrorSea(level, x, z)) {
                    continue;
                }
                placed = true;
                // This is 1 when there are no structure boxes, leaving the hill height unchanged.
                double clear = clearance(ruins, x, z);

                // Columns right at a structure get no reflection, only water.
                boolean insideRuin = clear <= 0;
                // The hills' bed, lowered toward the floor near structures.
                int bed = FLOOR + (int) Math.round((hills.height(x, z) - FLOOR) * clear);

                // Near land the bed rises into a bank that reaches just under the surface at the shore.
                if (nearLand && !insideRuin) {
                    // Distance to the nearest sampled land cell.
                    double toLand = Double.MAX_VALUE;
                    for (int i = 0; i < cells; i++) {
                        int cx = x0 - span + i * CELL;
                        int ox = Math.max(Math.max(cx - x, x - (cx + CELL - 1)), 0);
                        // The x gap alone is a lower bound on the distance, so a column of cells
                        // that is already no nearer can be skipped.
                        if (ox >= toLand) {
                            continue;
                        }
                        for (int j = 0; j < cells; j++) {
                            if (land[i][j]) {
                                int cz = z0 - span + j * CELL;
                                int oz = Math.max(Math.max(cz - z, z - (cz + CELL - 1)), 0);
                                toLand = Math.min(toLand, Math.sqrt(ox * ox + oz * oz));
                            }
                        }
                    }
                    if (toLand < BANK_REACH) {
                        // The slope varies between 1.8 and 3.4 blocks per block.
                        double drop = BANK_DROP + 0.8 * hills.fine.getValue(x / 9.0, z / 9.0);
                        // At toLand 1 the bank is 49 ± 1.5. At toLand 5 with drop 2.6 it is about
                        // 49 - 10.4 ≈ 39. The bank only ever raises the bed and never past SURFACE
                        // - 1.
                        int bank = (int) Math.round((SURFACE - 1) - (toLand - 1) * drop
                                + 1.5 * hills.mid.getValue(x / 14.0 + 50, z / 14.0));
                        bed = Math.max(bed, Math.min(SURFACE - 1, bank));
                    }
                }

                // The bed: fill air from the floor up to the bed height; existing blocks stay.
                for (int y = FLOOR; y <= bed; y++) {
                    pos.set(x, y, z);
                    // Non-air blocks already present are kept, but the layer choice still counts
                    // from the computed bed.
                    if (level.getBlockState(pos).isAir()) {
                        BlockState state;
                        if (y == bed) {
                            state = floorBlock(random);
                        } else if (y >= bed - 2) {
                            // Calcite just under the bed surface.
                            state = Blocks.CALCITE.defaultBlockState();
                        } else if (y >= bed - 5 && random.nextInt(3) == 0) {
                            // Smooth quartz streaks a little deeper.
                            state = Blocks.SMOOTH_QUARTZ.defaultBlockState();
                        } else {
                            state = Blocks.END_STONE.defaultBlockState();
                        }
                        level.setBlock(pos, state, 2);
                    }
                }

                // Above the bed up to the surface: the blocks above the surface, mirrored around it,
                // or plain water next to structures.
                for (int y = bed + 1; y <= SURFACE; y++) {
                    pos.set(x, y, z);
                    if (level.getBlockState(pos).isAir()) {
                        // Source y = 101 - y, so the surface block at 50 copies y 51, 49 copies
                        // 52, and so on.
                        source.set(x, 2 * SURFACE + 1 - y, z);
                        // Flag 2 sends the change to clients without neighbour updates.
                        level.setBlock(pos, insideRuin
                                ? Blocks.WATER.defaultBlockState()
                                : reflect(level.getBlockState(source)), 2);
                    }
                }

                // Occasional sea pickles on the bed.
                pos.set(x, bed + 1, z);
                // Pickles only go where the space above the bed became water, not a reflected
                // block or something already there.
                if (random.nextInt(40) == 0 && level.getBlockState(pos).is(Blocks.WATER)) {
                    level.setBlock(pos, Blocks.SEA_PICKLE.defaultBlockState()
                            .setValue(SeaPickleBlock.PICKLES, 1 + random.nextInt(4))
                            .setValue(BlockStateProperties.WATERLOGGED, true), 2);
                }
            }
        }
        // True once any column is mirror sea, even if every block was already occupied.
        return placed;
    }

    /**
     * The mirrored block for the water below: waterloggable leaves are kept waterlogged, other occluding
     * blocks are kept as they are, and air, fluids and everything else become water.
     */
    private static BlockState reflect(BlockState above) {
        // Any block carrying a fluid, including waterlogged ones, becomes water before the leaves
        // and occlusion checks.
        if (above.isAir() || !above.getFluidState().isEmpty()) {
            return Blocks.WATER.defaultBlockState();
        }
        if (above.is(BlockTags.LEAVES) && above.hasProperty(BlockStateProperties.WATERLOGGED)) {
            return above.setValue(BlockStateProperties.WATERLOGGED, true);
        }
        // Non-occluding blocks are not copied; they fall through to water.
        if (above.canOcclude()) {
            return above;
        }
        return Blocks.WATER.defaultBlockState();
    }

    private static BlockState floorBlock(RandomSource random) {
        // 2% sea lantern, 10% smooth quartz, 88% calcite.
        int roll = random.nextInt(100);
        if (roll < 2) {
            return Blocks.SEA_LANTERN.defaultBlockState();
        }
        if (roll < 12) {
            return Blocks.SMOOTH_QUARTZ.defaultBlockState();
        }
        return Blocks.CALCITE.defaultBlockState();
    }
}
