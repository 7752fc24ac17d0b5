// Stand-in for Minecraft's FluidState: which fluid (source only) fills a block.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean is(Fluid f) { return fluid == f; }
    public boolean isSource() { return !isEmpty(); }
}
