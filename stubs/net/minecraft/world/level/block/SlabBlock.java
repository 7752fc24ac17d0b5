// Stand-in for Minecraft's SlabBlock: a plain full-shape block (no connection or half properties).
package net.minecraft.world.level.block;

public class SlabBlock extends Block {
    public SlabBlock(Properties properties) { super(properties); }
}
