// Stand-in for Minecraft's FogRenderer: fog setup is a no-op here.
package net.minecraft.client.renderer;

public class FogRenderer {
    public static void setupNoFog() {}
}
