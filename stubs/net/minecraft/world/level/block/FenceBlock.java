// Stand-in for Minecraft's FenceBlock: a plain full-shape block (no connection or half properties).
package net.minecraft.world.level.block;

public class FenceBlock extends Block {
    public FenceBlock(Properties properties) { super(properties); }
}
