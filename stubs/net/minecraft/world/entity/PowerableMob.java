// Stand-in for Minecraft's PowerableMob: a mob that can be charged (the client draws its energy swirl then).
package net.minecraft.world.entity;

public interface PowerableMob {
    boolean isPowered();
}
