/*
 * Carves out the ground around Revenant's Castle structures one chunk at a time. It collects the
 * castle starts this chunk refers to and samples a coarse mirror-sea mask around the chunk. It
 * then clears every non-air block from the world bottom to the surface in columns inside a
 * noise-warped radius of about 96 blocks from a castle centre, keeping columns near the sea and
 * clearing lower blocks a little farther out than upper ones. Afterwards the chunk's biomes within
 * 72 blocks of a castle are repainted as the isle biome, while the rim noise is cached in static
 * fields and rebuilt when the world seed changes.
 */
package com.dalravo.hollowmancy.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Clears the terrain in a noise-wobbled bubble of about 96 blocks around
 * each Revenant's Castle, leaving columns within 8 blocks of a
 * {@link MirrorSea} alone, and paints the isle biome around the castles.
 */
public class CastleClearingFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Matched by identity against the structure registry entry in castlesNear.
     */
    private static final ResourceLocation CASTLE =
            ResourceLocation.fromNamespaceAndPath("hollowmancy", "revenant_castle");
    /** The isle biome painted around castles. */
    private static final ResourceKey<Biome> ISLE =
            ResourceKey.create(Registries.BIOME,
                    ResourceLocation.fromNamespaceAndPath("hollowmancy", "revenant_isle"));
    private static final int ISLAND_RADIUS = 66;
    private static final int GAP = 30;
    /**
     * Extra clearing reach, in blocks, gained per block below the column's surface, capped at 15.
     */
    private static final double UNDERSIDE = 0.6;
    /**
     * Columns within this many blocks of a flagged sea cell, compared as squared distance, are
     * never cleared.
     */
    private static final int SEA_KEEP = 8;
    /** Sea-mask resolution, in blocks. */
    private static final int CELL = 4;

    /** Wobbles the clearing's rim so it isn't a clean circle. */
    private static volatile SimplexNoise edgeNoise;
    private static volatile long edgeSeed;

    public CastleClearingFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        // Masking the low four bits snaps the origin to the chunk's minimum corner, also for
        // negatives: 37 becomes 32 and -5 becomes -16.
        int x0 = context.origin().getX() & ~15;
        int z0 = context.origin().getZ() & ~15;

        List<BoundingBox> castles = castlesNear(level, x0, z0);
        if (castles.isEmpty()) return false;

        // Reads the cache once so the whole call uses one instance. A missing cache or a different
        // world seed builds fresh noise from the seed mixed with a constant, so the rim shape is
        // fixed per world.
        SimplexNoise noise = edgeNoise;
        if (noise == null || edgeSeed != level.getSeed()) {
            edgeNoise = noise = new SimplexNoise(RandomSource.create(level.getSeed() ^ 0xCA57L));
            edgeSeed = level.getSeed();
        }

        // Sea footprint: mirror-sea flags on a CELLxCELL grid.
        int cells = 16 / CELL + 4; // two cells of overhang each side
        boolean[][] sea = new boolean[cells][cells];
        // Lets a chunk with no sea at all skip the per-column distance test.
        boolean anySea = false;
        for (int cx = 0; cx < cells; cx++) {
            for (int cz = 0; cz < cells; cz++) {
                sea[cx][cz] = MirrorSea.isMirrorSea(level, x0 - 2 * CELL + cx * CELL, z0 - 2 * CELL + cz * CELL);
                anySea |= sea[cx][cz];
            }
        }

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean changed = false;
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int wx = x0 + lx;
                int wz = z0 + lz;
                // Keep the terrain near a mirror sea.
                if (anySea && seaWithin(sea, x0, z0, wx, wz)) continue;

                // Horizontal distance to the nearest castle centre.
                double castleDist = Double.MAX_VALUE;
                for (BoundingBox box : castles) {
                    // The box centre may fall on a half block; minX 100 and maxX 203 give 151.5.
                    double cx = (box.minX() + box.maxX()) / 2.0;
                    double cz = (box.minZ() + box.maxZ()) / 2.0;
                    castleDist = Math.min(castleDist, Math.hypot(wx - cx, wz - cz));
                }

                // Low-frequency noise, scaled by 45 blocks, moves the rim by up to about 7 blocks
                // either way around 96.
                double warp = 7.0 * noise.getValue(wx / 45.0, wz / 45.0);
                double rim = 96.0 + warp;

                // The 40-block margin exceeds the largest underside reach of 15, so a skipped
                // column could never have been cleared.
                if (castleDist > rim + 40) continue; // far from every castle

                // That heightmap gives the height just above the highest non-air block, so
                // subtracting one makes top the last filled layer, and the loop runs up to it
                // inclusive.
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, wx, wz) - 1;
                for (int y = level.getMinBuildHeight(); y <= top; y++) {
                    // Lower blocks are cleared farther out, up to 15 blocks past the rim.
                    if (castleDist > rim + Math.min(15.0, Math.max(0, top - y) * UNDERSIDE)) continue;
                    pos.set(wx, y, wz);
                    // Skipping air keeps changed false when nothing was actually removed.
                    if (level.getBlockState(pos).isAir()) continue;
                    // Flag 2 sends the change to clients without triggering neighbour updates.
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
                    changed = true;
                }
            }
        }
        // Biome painting runs whether or not any block changed; the return value reports only the
        // clearing.
        paintIsle(level, x0, z0, castles);
        return changed;
    }

    /**
     * Paints the isle biome within 72 blocks of each castle, inside this
     * chunk only.
     */
    private static void paintIsle(WorldGenLevel level, int x0, int z0, List<BoundingBox> castles) {
        // Needs a WorldGenRegion to reach the server level's noise sampler; other levels are left
        // unpainted.
        if (!(level instanceof WorldGenRegion region)) return;
        boolean touches = false;
        for (BoundingBox box : castles) {
            double cx = (box.minX() + box.maxX()) / 2.0;
            double cz = (box.minZ() + box.maxZ()) / 2.0;
            // Clamping the centre into the chunk's square gives the chunk point nearest to it. For
            // a chunk spanning x 0..15 and a centre at x 100, nx is 15 and the distance is at
            // least 85, so that castle does not touch this chunk.
            double nx = Math.max(x0, Math.min(cx, x0 + 15));
            double nz = Math.max(z0, Math.min(cz, z0 + 15));
            touches |= Math.hypot(nx - cx, nz - cz) <= 72.0;
        }
        if (!touches) return;
        Holder<Biome> isle =
                level.registryAccess().registryOrThrow(Registries.BIOME)
                        .getHolder(ISLE).orElse(null);
        // A biome registry without the isle entry leaves the chunk unpainted.
        if (isle == null) return;
        try {
            ChunkAccess chunk =
                    level.getChunk(x0 >> 4, z0 >> 4);
            Climate.Sampler sampler =
                    region.getLevel().getChunkSource().randomState().sampler();
            // The resolver works in quart (4-block) coordinates, and adding 2 after conversion
            // tests each quart's centre. Quarts outside every 72-block circle return their current
            // biome unchanged.
            chunk.fillBiomesFromNoise((qx, qy, qz, s) -> {
                int wx = QuartPos.toBlock(qx) + 2;
                int wz = QuartPos.toBlock(qz) + 2;
                for (BoundingBox box : castles) {
                    double cx = (box.minX() + box.maxX()) / 2.0;
                    double cz = (box.minZ() + box.maxZ()) / 2.0;
                    if (Math.hypot(wx - cx, wz - cz) <= 72.0) return isle;
                }
                return chunk.getNoiseBiome(qx, qy, qz);
            }, sampler);
            // Marks the chunk so the rewritten biomes are saved with it.
            chunk.setUnsaved(true);
        } catch (RuntimeException ignored) {
            // Biome edits are cosmetic; a failure must not break placement.
        }
    }

    /** True when some mirror-sea cell lies within 8 blocks of (wx, wz). */
    private static boolean seaWithin(boolean[][] sea, int x0, int z0, int wx, int wz) {
        // gx is the gap in blocks between wx and the cell's 4-block span, or 0 when wx lies inside
        // it. For example, a span of x0-8..x0-5 and wx = x0+3 give gx 8, still within reach; a
        // column of cells with gx above 8 is skipped before its flags are read.
        for (int cx = 0; cx < sea.length; cx++) {
            int minX = x0 - 2 * CELL + cx * CELL;
            int gx = Math.max(Math.max(minX - wx, wx - (minX + CELL - 1)), 0);
            if (gx > SEA_KEEP) continue;
            for (int cz = 0; cz < sea[cx].length; cz++) {
                if (!sea[cx][cz]) continue;
                int minZ = z0 - 2 * CELL + cz * CELL;
                int gz = Math.max(Math.max(minZ - wz, wz - (minZ + CELL - 1)), 0);
                if (gx * gx + gz * gz <= SEA_KEEP * SEA_KEEP) return true;
            }
        }
        return false;
    }

    /** Bounding boxes of the castle starts referenced by this chunk. */
    private static List<BoundingBox> castlesNear(WorldGenLevel level, int x0, int z0) {
        List<BoundingBox> boxes = new ArrayList<>();
        // Returns an empty list, so the feature clears nothing, outside a WorldGenRegion, when the
        // castle is not registered, or when the lookup throws.
        if (!(level instanceof WorldGenRegion region)) return boxes;
        try {
            Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
            Structure castle = registry.get(CASTLE);
            if (castle == null) return boxes;
            StructureManager manager = region.getLevel().structureManager().forWorldGenRegion(region);
            // Only starts this chunk refers to are returned, filtered by identity to the castle
            // structure. Castles whose reference does not reach this chunk are not seen here.
            for (StructureStart start : manager.startsForStructure(new ChunkPos(x0 >> 4, z0 >> 4),
                    s -> s == castle)) boxes.add(start.getBoundingBox());
        } catch (RuntimeException ignored) {
            // Lookup failed; the feature places nothing.
        }
        return boxes;
    }

    /**
     * Registers the feature as hollowmancy:castle_clearing on the mod bus so data files can name
     * it.
     */
    @EventBusSubscriber(modid = "hollowmancy", bus = EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(Registries.FEATURE, helper -> helper.register(
                    ResourceLocation.fromNamespaceAndPath("hollowmancy", "castle_clearing"),
                    new CastleClearingFeature()));
        }
    }
}
