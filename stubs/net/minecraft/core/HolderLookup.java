// Stand-in for Minecraft's HolderLookup: only the Provider type that save/load signatures carry.
package net.minecraft.core;

public interface HolderLookup {
    /**
     * Empty here; the game's Provider looks up registries.
     */
    interface Provider {}
}
