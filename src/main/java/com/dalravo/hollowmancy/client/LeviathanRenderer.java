/*
 * Renders the Leviathan at twice model size with a shadow radius of 2 and a glow layer. While it
 * has an attack target, render adds a beam from the Leviathan's eye height to the target's
 * mid-height. The beam is two crossed quads spinning around the beam's axis, widening and shifting
 * from deep blue toward pale cyan as the charge rises, with the texture scrolling over time.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dalravo.hollowmancy.client.model.BossGlowLayer;
import com.dalravo.hollowmancy.client.model.LeviathanModel;
import com.dalravo.hollowmancy.entity.Leviathan;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The Leviathan and its charge beam: two crossed quads with the guardian_beam
 * texture scrolling along the beam, widening and brightening as the attack charges.
 */
public class LeviathanRenderer extends MobRenderer<Leviathan, LeviathanModel> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hollowmancy",
			"textures/entity/leviathan.png");

	/**
	 * A no-cull render type, so each beam quad is visible from both sides.
	 */
	private static final RenderType BEAM = RenderType.entityCutoutNoCull(
			ResourceLocation.withDefaultNamespace("textures/entity/guardian_beam.png"));

	private static final float SCALE = 2f;

	public LeviathanRenderer(EntityRendererProvider.Context context) {
		super(context, new LeviathanModel(context.bakeLayer(LeviathanModel.LAYER)), 2f);
		addLayer(new BossGlowLayer<>(this, "leviathan"));
	}

	@Override
	public ResourceLocation getTextureLocation(Leviathan entity) {
		return TEXTURE;
	}

	@Override
	protected void scale(Leviathan entity, PoseStack poseStack, float partialTickTime) {
		poseStack.scale(SCALE, SCALE, SCALE);
	}

	@Override
	public boolean shouldRender(Leviathan entity, Frustum frustum,
			double camX, double camY, double camZ) {
		// Keeps the beam drawn while a target exists even if the body is off screen.
		return super.shouldRender(entity, frustum, camX, camY, camZ) || entity.hasActiveAttackTarget();
	}

	@Override
	public void render(Leviathan entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource buffers, int packedLight) {
		// The body is drawn first; the beam then starts from the entity's render origin.
		super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);

		LivingEntity target = entity.getActiveAttackTarget();
		if (target == null)
			return;

		float charge = entity.getAttackAnimationScale(partialTick);
		float time = entity.getClientSideAttackTime() + partialTick;

		float eye = entity.getEyeHeight();

		// Start and end use interpolated positions and are only used for the beam's direction and
		// length, since the pose already sits at the entity.
		Vec3 start = entity.getPosition(partialTick)
				.add(0.0, eye, 0.0);

		Vec3 end = target.getPosition(partialTick)
				.add(0.0, target.getBbHeight() * 0.5, 0.0);

		Vec3 to = end.subtract(start);

		float length = (float) to.length();
		// Stops before normalizing a near-zero vector.
		if (length < 0.01f)
			return;
		Vec3 dir = to.normalize();

		poseStack.pushPose();
		poseStack.translate(0.0f, eye, 0.0f);
		// The two rotations tilt local +Y onto the beam direction; for dir (1, 0, 0), pitch 90
		// degrees turns +Y into +Z and yaw 90 degrees turns that into +X.
		poseStack.mulPose(Axis.YP
				.rotationDegrees((Mth.HALF_PI - (float) Math.atan2(dir.z, dir.x)) * Mth.RAD_TO_DEG));
		poseStack.mulPose(Axis.XP
				.rotationDegrees((float) Math.acos(dir.y) * Mth.RAD_TO_DEG));

		// Charge 0 gives (20, 90, 255); charge 1 gives (220, 250, 255), with red rising
		// quadratically.
		int r = (int) (20 + 200 * charge * charge);
		int g = (int) (90 + 160 * charge);
		int b = 255;
		// Half-width grows from 0.12 to 0.50 as charge goes from 0 to 1.
		float width = 0.12f + 0.38f * charge;

		// V scrolls backward over time and repeats 0.6 times per block, so a 10-block beam shows
		// the texture six times.
		float v0 = -time * 0.06f;
		float v1 = v0 + length * 0.6f;

		VertexConsumer buffer = buffers.getBuffer(BEAM);
		PoseStack.Pose pose = poseStack.last();

		for (int i = 0; i < 2; i++) {
			// The second quad is a quarter turn from the first, and both spin together at 0.08
			// radians per tick.
			float spin = time * 0.08f + i * Mth.HALF_PI;
			float dx = Mth.cos(spin) * width;
			float dz = Mth.sin(spin) * width;
			vertex(buffer, pose, -dx, 0.0f, -dz, r, g, b, 0.0f, v0);
			vertex(buffer, pose, dx, 0.0f, dz, r, g, b, 1.0f, v0);
			vertex(buffer, pose, dx, length, dz, r, g, b, 1.0f, v1);
			vertex(buffer, pose, -dx, length, -dz, r, g, b, 0.0f, v1);
		}

		poseStack.popPose();
	}

	private static void vertex(VertexConsumer buffer,
			PoseStack.Pose pose, float x, float y, float z,
			int r, int g, int b, float u, float v) {
		// Beam vertices are fully opaque, with a normal along the beam.
		buffer.addVertex(pose, x, y, z).setColor(r, g, b, 255).setUv(u, v)
				.setOverlay(OverlayTexture.NO_OVERLAY)
				.setLight(15728880).setNormal(pose, 0.0f, 1.0f, 0.0f);
	}
}
