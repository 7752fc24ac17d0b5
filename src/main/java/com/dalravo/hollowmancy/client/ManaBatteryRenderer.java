package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dalravo.hollowmancy.block.ManaBatteryBlockEntity;
import com.dalravo.hollowmancy.block.ModBlockEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.joml.Matrix4f;

/**
 * Draws the stored mana as a column of the swirl texture inside the jar, its
 * height easing toward the stored amount, and shows the amount as a label when
 * the player looks at the battery from close by.
 */
public class ManaBatteryRenderer implements BlockEntityRenderer<ManaBatteryBlockEntity> {

	public static final ResourceLocation SWIRL = ResourceLocation.fromNamespaceAndPath("hollowmancy",
			"block/mana_swirl");

	// The jar's inner walls, and the column's range of heights (in model pixels).
	private static final float X0 = 4.5f;
	private static final float X1 = 11.5f;
	private static final float Y0 = 3.2f;
	private static final float Y_FULL = 13.0f;

	private static final double LABEL_RANGE = 8.0;
	private final Font font;

	public ManaBatteryRenderer(BlockEntityRendererProvider.Context context) {
		this.font = context.getFont();
	}

	@Override
	public void render(ManaBatteryBlockEntity battery, float partialTick, PoseStack pose,
			MultiBufferSource buffers, int light, int overlay) {
		// Ease the shown amount toward the stored mana every frame so the fill moves smoothly.
		float target = battery.getMana();
		// A negative shown amount marks a battery not yet drawn, so it starts at the stored amount
		// instead of filling up from empty.
		if (battery.shownMana < 0)
			battery.shownMana = target;
		// Each frame closes 12% of the remaining gap, so a gap of 1000 moves by 120, then by
		// 105.6; the speed follows the frame rate.
		battery.shownMana += (target - battery.shownMana) * 0.12f;
		if (Math.abs(target - battery.shownMana) < 0.5f)
			battery.shownMana = target; // snap the last bit instead of crawling
		// Clamped so a stored amount outside 0..capacity never draws beyond the jar.
		float fill = Mth.clamp(battery.shownMana / ManaBatteryBlockEntity.CAPACITY, 0f, 1f);

		if (fill > 0.001f) {
			TextureAtlasSprite swirl = Minecraft.getInstance()
					.getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(SWIRL);
			VertexConsumer buffer = buffers.getBuffer(RenderType.entityTranslucent(InventoryMenu.BLOCK_ATLAS));
			// For example, half full gives 3.2 + 9.8 × 0.5 = 8.1 pixels.
			float top = Y0 + (Y_FULL - Y0) * fill;
			column(buffer, pose.last(), swirl, X0 / 16f, Y0 / 16f, X1 / 16f, top / 16f);
		}
		drawLabel(battery, pose, buffers);
	}

	/** A box spanning x0..x1 on x and z, and y0..y1 on y; the bottom is left open. */
	private static void column(VertexConsumer b, PoseStack.Pose pose, TextureAtlasSprite s,
			float x0, float y0, float x1, float y1) {
		float h = (y1 - y0) / (x1 - x0); // height relative to width
		// This equals the column height in blocks, capped at 1; the sides sample v from 1 - vTop
		// to 1, so the swirl stays anchored to the jar floor.
		float vTop = Math.min(1f, h * (x1 - x0)); // sides sample as much of the sprite as the column is tall
		// UVs are sprite-local and mapped into the atlas per vertex.
		quad(b, pose, s, x0, y1, x0, x0, y1, x1, x1, y1, x1, x1, y1, x0,
				0, 1, 0, 0, 0, 1, 1); // top
		quad(b, pose, s, x0, y0, x0, x0, y1, x0, x1, y1, x0, x1, y0, x0,
				0, 0, -1, 0, 1 - vTop, 1, 1);
		quad(b, pose, s, x1, y0, x1, x1, y1, x1, x0, y1, x1, x0, y0, x1,
				0, 0, 1, 0, 1 - vTop, 1, 1);
		quad(b, pose, s, x0, y0, x1, x0, y1, x1, x0, y1, x0, x0, y0, x0,
				-1, 0, 0, 0, 1 - vTop, 1, 1);
		quad(b, pose, s, x1, y0, x0, x1, y1, x0, x1, y1, x1, x1, y0, x1,
				1, 0, 0, 0, 1 - vTop, 1, 1);
	}

	private static void quad(VertexConsumer b, PoseStack.Pose pose, TextureAtlasSprite s,
			float ax, float ay, float az, float bx, float by, float bz, float cx, float cy, float cz,
			float dx, float dy, float dz, float nx, float ny, float nz,
			float u0, float v0, float u1, float v1) {
		vertex(b, pose, s, ax, ay, az, u0, v1, nx, ny, nz);
		vertex(b, pose, s, bx, by, bz, u0, v0, nx, ny, nz);
		vertex(b, pose, s, cx, cy, cz, u1, v0, nx, ny, nz);
		vertex(b, pose, s, dx, dy, dz, u1, v1, nx, ny, nz);
	}

	private static void vertex(VertexConsumer b, PoseStack.Pose pose, TextureAtlasSprite s,
			float x, float y, float z, float u, float v, float nx, float ny, float nz) {
		// Packed light 15728880 is full brightness, so the column ignores the light passed to
		// render; alpha 235 keeps it slightly see-through.
		b.addVertex(pose, x, y, z).setColor(255, 255, 255, 235)
				.setUv(s.getU(u), s.getV(v))
				.setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880)
				.setNormal(pose, nx, ny, nz);
	}

	private void drawLabel(ManaBatteryBlockEntity battery, PoseStack pose, MultiBufferSource buffers) {
		Minecraft mc = Minecraft.getInstance();
		HitResult target = mc.hitResult;
		// The label shows only while the crosshair is on this battery within 8 blocks; comparing
		// squared distances skips a square root.
		if (!(target instanceof BlockHitResult hit) || mc.player == null
				|| !hit.getBlockPos().equals(battery.getBlockPos())
				|| mc.player.distanceToSqr(battery.getBlockPos().getCenter()) > LABEL_RANGE * LABEL_RANGE)
			return;

		String text = String.format("%,d / %,d", battery.getMana(), ManaBatteryBlockEntity.CAPACITY);
		pose.pushPose();
		pose.translate(0.5, 1.3, 0.5);
		// Turns the label to face the camera.
		pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
		// The negative y turns the text upright, since font y grows downward; 0.025 gives 40 font
		// pixels per block.
		pose.scale(0.025f, -0.025f, 0.025f);
		Matrix4f matrix = pose.last().pose();
		// Centres the text over the block.
		float x = -font.width(text) / 2f;
		font.drawInBatch(text, x, 0, 0xFFE2D6FF, false, matrix, buffers,
				Font.DisplayMode.NORMAL, 0x70140A2A, 15728880);
		pose.popPose();
	}

	@EventBusSubscriber(modid = "hollowmancy", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
	public static class Registration {

		@SubscribeEvent
		public static void register(EntityRenderersEvent.RegisterRenderers event) {
			event.registerBlockEntityRenderer(ModBlockEntities.MANA_BATTERY.get(), ManaBatteryRenderer::new);
		}
	}
}
