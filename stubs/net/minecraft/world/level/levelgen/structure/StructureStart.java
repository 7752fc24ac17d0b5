// Stand-in for Minecraft's StructureStart: a placed structure and its bounding box.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    private final Structure structure;
    private final BoundingBox box;

    public StructureStart(Structure structure, BoundingBox box) { this.structure = structure; this.box = box; }

    public Structure getStructure() { return structure; }
    public BoundingBox getBoundingBox() { return box; }
}
