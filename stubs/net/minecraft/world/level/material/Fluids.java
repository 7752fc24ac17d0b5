// Stand-in for Minecraft's Fluids: the fluids the stand-in's blocks hold.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(), WATER = new Fluid(), LAVA = new Fluid();

    private Fluids() {}
}
