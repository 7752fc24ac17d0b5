// Stand-in for Mojang's RenderSystem: keeps the shader colour and fog colour; every GL state call is a no-op.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final float[] shaderFogColor = {0, 0, 0, 0};

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }
    public static float[] getShaderColor() { return shaderColor; }
    public static float[] getShaderFogColor() { return shaderFogColor; }

    /**
     * The supplier is dropped in this stub, whereas Minecraft's RenderSystem keeps the shader for
     * later draws.
     */
    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFuncSeparate(GlStateManager.SourceFactor srcRgb, GlStateManager.DestFactor dstRgb,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void depthMask(boolean mask) {}
}
