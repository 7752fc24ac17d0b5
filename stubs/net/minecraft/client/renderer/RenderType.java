// Stand-in for Minecraft's RenderType: a named render pass over an optional texture (equal by name and texture).
package net.minecraft.client.renderer;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, @Nullable ResourceLocation texture) {
    private static final RenderType GUI = new RenderType("gui", null), LIGHTNING = new RenderType("lightning", null),
            PARTICLES = new RenderType("particles", null);

    public static RenderType gui() { return GUI; }
    public static RenderType lightning() { return LIGHTNING; }
    /** The particle sheet (a stand-in name; vanilla batches particles outside RenderType). */
    public static RenderType particles() { return PARTICLES; }
    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes", texture); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    public static RenderType energySwirl(ResourceLocation texture, float u, float v) { return new RenderType("energy_swirl", texture); }
}
