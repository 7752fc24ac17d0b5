// Stand-in for Minecraft's ContainerData: indexed ints a menu shows (e.g. mana, capacity).
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
