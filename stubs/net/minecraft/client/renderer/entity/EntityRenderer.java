// Stand-in for Minecraft's EntityRenderer: per-entity-type drawing; frustum culling, light level, texture. The base
// render draws nothing (no name tags or shadows here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return frustum.isVisible(entity.getBoundingBox().inflate(0.5));
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {}

    public abstract ResourceLocation getTextureLocation(T entity);

    /** Block light in the high half-byte of the low short, sky light in the high short (LightTexture's packing). */
    public final int getPackedLightCoords(T entity, float partialTick) {
        Vec3 eye = entity.getEyePosition(partialTick);
        BlockPos pos = BlockPos.containing(eye.x, eye.y, eye.z);
        return getBlockLightLevel(entity, pos) << 4 | entity.level().getBrightness(LightLayer.SKY, pos) << 20;
    }

    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return entity.isOnFire() ? 15 : entity.level().getBrightness(LightLayer.BLOCK, pos);
    }
}
