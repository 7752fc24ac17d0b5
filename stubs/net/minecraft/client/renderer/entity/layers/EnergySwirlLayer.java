// Stand-in for Minecraft's EnergySwirlLayer: while the entity is powered, draws a copy of the model with a
// scrolling swirl texture.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PowerableMob;

public abstract class EnergySwirlLayer<T extends Entity & PowerableMob, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public EnergySwirlLayer(RenderLayerParent<T, M> renderer) { super(renderer); }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int packedLight, T entity, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!entity.isPowered()) return;
        float tick = entity.tickCount + partialTick;
        EntityModel<T> model = model();
        model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
        getParentModel().copyPropertiesTo(model);
        // This stub's RenderType.energySwirl drops both offsets, so the swirl does not scroll;
        // Minecraft's swirl type shifts its texture by them.
        RenderType type = RenderType.energySwirl(getTextureLocation(), xOffset(tick) % 1.0F, tick * 0.01F % 1.0F);
        model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        model.renderToBuffer(pose, buffers.getBuffer(type), packedLight, OverlayTexture.NO_OVERLAY, 0xFF808080);
    }

    protected abstract float xOffset(float tick);

    protected abstract ResourceLocation getTextureLocation();

    protected abstract EntityModel<T> model();
}
