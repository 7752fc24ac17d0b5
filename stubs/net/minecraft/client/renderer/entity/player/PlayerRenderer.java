// Stand-in for Minecraft's PlayerRenderer: a client player drawn with the biped player model; also draws a bare
// first-person arm.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, HumanoidModel<AbstractClientPlayer>> {
    private static final ResourceLocation SKIN = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // slim is ignored, so the wide player model is always used, where Minecraft picks the slim
        // layer.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5F);
    }

    /**
     * A fixed skin, where Minecraft uses each player's own skin texture.
     */
    @Override public ResourceLocation getTextureLocation(AbstractClientPlayer player) { return SKIN; }

    public void renderRightHand(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(pose, buffers, packedLight, player, model.rightArm);
    }

    public void renderLeftHand(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(pose, buffers, packedLight, player, model.leftArm);
    }

    private void renderHand(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player, ModelPart arm) {
        model.attackTime = 0.0F;
        model.setupAnim(player, 0, 0, 0, 0, 0);
        arm.xRot = 0.0F;
        arm.render(pose, buffers.getBuffer(model.renderType(getTextureLocation(player))), packedLight, OverlayTexture.NO_OVERLAY);
    }
}
