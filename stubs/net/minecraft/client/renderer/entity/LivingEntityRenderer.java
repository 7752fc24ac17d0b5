// Stand-in for Minecraft's LivingEntityRenderer: poses the model from the entity (body and head rotation, pitch,
// attack swing, age; no walk animation is tracked so limb swing is 0), applies setupRotations and scale, draws the
// model in its render type unless invisible, then every layer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override public M getModel() { return model; }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.pushPose();
        // Assumes a fixed 6-tick swing, where Minecraft's attack animation follows the entity's
        // swing duration, which effects such as haste change.
        model.attackTime = entity.swinging ? Mth.clamp((entity.swingTime + partialTick) / 6.0F, 0, 1) : 0;
        model.riding = entity.isPassenger();
        model.young = entity.isBaby();
        float bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        float netHeadYaw = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot) - bodyRot;
        float headPitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        float bob = entity.tickCount + partialTick;
        setupRotations(entity, pose, bob, bodyRot, partialTick, 1.0F);
        pose.scale(-1.0F, -1.0F, 1.0F);
        scale(entity, pose, partialTick);
        pose.translate(0.0F, -1.501F, 0.0F);
        model.prepareMobModel(entity, 0, 0, partialTick);
        model.setupAnim(entity, 0, 0, bob, netHeadYaw, headPitch);
        // Always NO_OVERLAY, so hurt and dying entities get no red tint as they do in Minecraft;
        // an invisible body is skipped outright, where Minecraft may draw it translucent.
        if (isBodyVisible(entity))
            model.renderToBuffer(pose, buffers.getBuffer(model.renderType(getTextureLocation(entity))), packedLight, OverlayTexture.NO_OVERLAY);
        if (!entity.isSpectator())
            for (RenderLayer<T, M> layer : layers) layer.render(pose, buffers, packedLight, entity, 0, 0, partialTick, bob, netHeadYaw, headPitch);
        pose.popPose();
        super.render(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    protected boolean isBodyVisible(T entity) { return !entity.isInvisible(); }

    protected void setupRotations(T entity, PoseStack pose, float bob, float yBodyRot, float partialTick, float scale) {
        pose.mulPose(Axis.YP.rotationDegrees(180.0F - yBodyRot));
        if (entity.deathTime > 0) {
            float f = Math.min(1.0F, Mth.sqrt((entity.deathTime + partialTick - 1.0F) / 20.0F * 1.6F));
            pose.mulPose(Axis.ZP.rotationDegrees(f * 90.0F));
        }
    }

    protected void scale(T entity, PoseStack pose, float partialTick) {}
}
