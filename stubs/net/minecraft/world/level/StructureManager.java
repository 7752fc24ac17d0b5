// Stand-in for Minecraft's StructureManager: the structure starts a level knows of (none are generated here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    /** Structure starts placed in the level (by a host or test; there is no structure generation). */
    public final List<StructureStart> starts = new ArrayList<>();

    /**
     * This returns the same manager, while Minecraft returns one bound to the region.
     */
    public StructureManager forWorldGenRegion(WorldGenRegion region) { return this; }

    /** Starts of matching structures whose box overlaps the chunk's columns. */
    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> filter) {
        List<StructureStart> out = new ArrayList<>();
        for (StructureStart s : starts)
            if (filter.test(s.getStructure())
                    && s.getBoundingBox().intersects(chunk.getMinBlockX(), chunk.getMinBlockZ(), chunk.getMaxBlockX(), chunk.getMaxBlockZ()))
                out.add(s);
        return out;
    }
}
