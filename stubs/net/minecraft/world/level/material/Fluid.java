// Stand-in for Minecraft's Fluid: empty, water or lava, each with one FluidState (no levels, no flowing).
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState state = new FluidState(this);

    public FluidState defaultFluidState() { return state; }
}
