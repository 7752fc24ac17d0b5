// Stand-in for Minecraft's DimensionSpecialEffects (with NeoForge's renderSky hook): a dimension's sky;
// the effects registered through RegisterDimensionSpecialEffectsEvent are kept by id.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

public abstract class DimensionSpecialEffects {
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    public static void register(ResourceLocation id, DimensionSpecialEffects effects) { EFFECTS.put(id, effects); }
    @Nullable public static DimensionSpecialEffects get(ResourceLocation id) { return EFFECTS.get(id); }
    /** The effects registered under the type's effects id; null for vanilla's own skies (not stood in). */
    @Nullable public static DimensionSpecialEffects forType(DimensionType type) { return EFFECTS.get(type.effectsLocation()); }

    public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);

    public abstract boolean isFoggyAt(int x, int y);

    /** NeoForge: draws a custom sky; true when it did (vanilla's sky is then skipped). */
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, Matrix4f modelViewMatrix, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    public enum SkyType { NONE, NORMAL, END }
}
