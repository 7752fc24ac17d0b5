// Stand-in for Minecraft's EntityDataSerializers: synced-field kinds.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};

    private EntityDataSerializers() {}
}
