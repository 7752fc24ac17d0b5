/*
 * Draws a floating, slowly spinning copy of the infuser's loaded item, with a camera-facing
 * progress ring and a label beneath it, but only while a player is within six blocks. Each frame,
 * render eases the block entity's shownProgress field toward the real percentage and writes it
 * back, so the displayed value is shared state that advances once per rendered frame. It then asks
 * the infuser for a problem string. A null problem means working: the ring fills and the label
 * shows a percentage. Otherwise the ring is empty and dimmer and the label comes from problemText.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dalravo.hollowmancy.block.InfuserBlockEntity;
import com.dalravo.hollowmancy.block.ModBlockEntities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.joml.Matrix4f;

/**
 * Floats the loaded offering above the infuser, spinning slowly, and draws a
 * 48-segment ring that fills clockwise with progress. The shown progress eases
 * toward the block entity's value each frame, and a label below the ring shows
 * the percentage or the current problem.
 */
public class InfuserRenderer implements BlockEntityRenderer<InfuserBlockEntity> {

	/**
	 * Maximum distance in blocks from the player to the block centre; it is compared squared (36)
	 * so no square root is needed.
	 */
	private static final double RANGE = 6.0;

	private static final int SEGMENTS = 48;
	/**
	 * Inner and outer ring radii in block units; the ring scale is never changed, so each segment
	 * is 0.06 blocks thick.
	 */
	private static final float RING_IN = 0.30f;
	private static final float RING_OUT = 0.36f;

	private final ItemRenderer items;
	private final Font font;

	public InfuserRenderer(BlockEntityRendererProvider.Context context) {
		this.items = context.getItemRenderer();
		this.font = context.getFont();
	}

	@Override
	public void render(InfuserBlockEntity infuser, float partialTick, PoseStack pose, MultiBufferSource buffers,
			int light, int overlay) {
		Minecraft mc = Minecraft.getInstance();
		ItemStack offering = infuser.getInput().getStackInSlot(0);
		// Nothing is drawn without an item in slot 0, a local player and a level.
		if (offering.isEmpty() || mc.player == null || infuser.getLevel() == null
				|| mc.player.distanceToSqr(infuser.getBlockPos().getCenter()) > RANGE * RANGE)
			return;

		float time = infuser.getLevel().getGameTime() + partialTick;
		float target = infuser.getProgressPercent() / 100f;
		// A negative value or a drop of more than half the bar snaps at once, e.g. shown 0.9 and
		// target 0.1 (0.1 < 0.4), so a reset does not slowly drain the ring.
		if (infuser.shownProgress < 0 || target < infuser.shownProgress - 0.5f)
			infuser.shownProgress = target;
		// Closes 15% of the remaining gap per frame: shown 0.2 and target 0.6 become 0.26, then
		// 0.32.
		infuser.shownProgress += (target - infuser.shownProgress) * 0.15f;
		String problem = infuser.problem();

		pose.pushPose();
		// The outer push puts everything 1.55 above the block's base and bobs it by up to 0.03
		// blocks.
		pose.translate(0.5, 1.55 + Mth.sin(time * 0.08f) * 0.03, 0.5);

		// The inner push confines the spin (2 degrees per tick) and the 0.42 scale to the item, so
		// the ring and label stay unrotated and full size.
		pose.pushPose();
		pose.mulPose(Axis.YP.rotationDegrees(time * 2f));
		pose.scale(0.42f, 0.42f, 0.42f);
		items.renderStatic(offering, ItemDisplayContext.FIXED, 15728880, OverlayTexture.NO_OVERLAY, pose, buffers,
				infuser.getLevel(), 0);
		pose.popPose();

		// Turns the ring and label to face the camera.
		pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
		ring(pose, buffers, problem == null ? infuser.shownProgress : 0f, problem == null);

		Component label = problem == null
				? Component.translatable("hollowmancy.infuser.display.working",
						Math.round(infuser.shownProgress * 100f))
				: problemText(problem);
		// Drops the label below the ring; the negative Y scale flips font coordinates, which grow
		// downward, so the text reads upright.
		pose.translate(0, -0.47, 0);
		pose.scale(0.014f, -0.014f, 0.014f);
		Matrix4f text = pose.last().pose();
		// Half the text width as a negative offset centres the label on the ring's axis.
		float x = -font.width(label) / 2f;
		// The first colour is used while working, the second while a problem is shown.
		font.drawInBatch(label, x, 0, problem == null ? 0xFFE2D6FF : 0xFFFFD27A, false, text, buffers,
				Font.DisplayMode.NORMAL, 0x70140A2A, 15728880);
		// Matches the outer push at the start of the drawing.
		pose.popPose();
	}

	/** Segmented progress ring, textured with the battery's swirl; lit segments are brighter. */
	private static void ring(PoseStack pose, MultiBufferSource buffers, float fill, boolean working) {
		TextureAtlasSprite swirl = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
				.apply(ManaBatteryRenderer.SWIRL);
		VertexConsumer buffer = buffers.getBuffer(RenderType.entityTranslucent(InventoryMenu.BLOCK_ATLAS));
		PoseStack.Pose last = pose.last();
		// Rounded count of lit segments from the clamped fill: 0.5 gives 24 of 48, 0.01 gives 0.
		int lit = Math.round(SEGMENTS * Mth.clamp(fill, 0f, 1f));
		for (int i = 0; i < SEGMENTS; i++) {
			// Angles start at the top (half pi) and decrease, so segment 0 sits at twelve o'clock
			// and lit segments advance clockwise.
			float a0 = Mth.HALF_PI - Mth.TWO_PI * i / SEGMENTS;
			float a1 = Mth.HALF_PI - Mth.TWO_PI * (i + 1) / SEGMENTS;
			boolean on = i < lit;
			// Lit segments are nearly opaque; unlit ones are fainter while working and fainter
			// still when a problem is shown.
			int alpha = on ? 235 : working ? 110 : 70;
			int shade = on ? 255 : 90;
			// U runs across the sprite once over all 48 segments, so the texture wraps the ring
			// exactly once.
			float u0 = swirl.getU((float) i / SEGMENTS);
			float u1 = swirl.getU((float) (i + 1) / SEGMENTS);
			// Only the middle band of the sprite's height is sampled, the inner edge taking v1 and
			// the outer edge v0.
			float v0 = swirl.getV(0.20f);
			float v1 = swirl.getV(0.80f);
			// Four corners of one segment's quad: inner start, outer start, outer end, inner end.
			vertex(buffer, last, Mth.cos(a0) * RING_IN, Mth.sin(a0) * RING_IN, u0, v1, shade, alpha);
			vertex(buffer, last, Mth.cos(a0) * RING_OUT, Mth.sin(a0) * RING_OUT, u0, v0, shade, alpha);
			vertex(buffer, last, Mth.cos(a1) * RING_OUT, Mth.sin(a1) * RING_OUT, u1, v0, shade, alpha);
			vertex(buffer, last, Mth.cos(a1) * RING_IN, Mth.sin(a1) * RING_IN, u1, v1, shade, alpha);
		}
	}

	private static void vertex(VertexConsumer b, PoseStack.Pose pose, float x, float y, float u, float v,
			int shade, int alpha) {
		// Every vertex gets a normal pointing along +Z in the ring's plane.
		b.addVertex(pose, x, y, 0f).setColor(shade, shade, shade, alpha).setUv(u, v)
				.setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(pose, 0f, 0f, 1f);
	}

	/** Maps the known English problem strings to translated components; anything else is shown as-is. */
	static Component problemText(String problem) {
		// Matches only the whole string and passes the two captured numbers as text arguments,
		// e.g. "waiting for mana (40/100)." gives 40 and 100.
		Matcher waiting = Pattern.compile("waiting for mana \\((\\d+)/(\\d+)\\)\\.").matcher(problem);
		if (waiting.matches())
			return Component.translatable("hollowmancy.infuser.problem.waiting", waiting.group(1), waiting.group(2));
		return switch (problem) {
			case "idle. Give it an Infusion offering." -> Component.translatable("hollowmancy.infuser.problem.idle");
			case "full. Take the finished item." -> Component.translatable("hollowmancy.infuser.problem.full");
			case "this infusion is beyond whoever attuned it." ->
					Component.translatable("hollowmancy.infuser.problem.beyond");
			default -> Component.literal(problem);
		};
	}

	@Override
	public boolean shouldRenderOffScreen(InfuserBlockEntity infuser) {
		// Keeps the item and ring drawn even when the block itself is outside the view.
		return true;
	}

	@EventBusSubscriber(modid = "hollowmancy", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
	public static class Registration {

		@SubscribeEvent
		public static void register(EntityRenderersEvent.RegisterRenderers event) {
			// Registers the constructor on the client side during renderer registration.
			event.registerBlockEntityRenderer(ModBlockEntities.INFUSER.get(), InfuserRenderer::new);
		}
	}
}
