// Stand-in for Minecraft's ShaderInstance: a named shader program (nothing is compiled).
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {}
