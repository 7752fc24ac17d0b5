// Stand-in for Minecraft's Packet: a vanilla packet object (kept by the receiver; never serialized).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {}
