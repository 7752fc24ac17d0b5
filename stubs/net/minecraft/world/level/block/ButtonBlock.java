// Stand-in for Minecraft's ButtonBlock: a plain block of a block set type and press time (no pressing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class ButtonBlock extends Block {
    protected final BlockSetType type;
    protected final int ticksToStayPressed;

    public ButtonBlock(BlockSetType type, int ticksToStayPressed, Properties properties) {
        super(properties); this.type = type; this.ticksToStayPressed = ticksToStayPressed;
    }
}
