/*
 * Renders the Listener at 1.5 times model size with a shadow radius of 1.2, shrunk while its
 * invulnerable ticks count down. The constructor adds a glow layer and an energy swirl layer. The
 * swirl layer draws a second model baked from the shell layer with the wither armor texture.
 */
package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dalravo.hollowmancy.client.model.BossGlowLayer;
import com.dalravo.hollowmancy.client.model.BossModelLayers;
import com.dalravo.hollowmancy.client.model.ListenerModel;
import com.dalravo.hollowmancy.entity.Listener;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EnergySwirlLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** The Listener, with its glow layer and a swirling shell layer. */
public class ListenerRenderer extends MobRenderer<Listener, ListenerModel> {

	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hollowmancy",
			"textures/entity/listener.png");

	/** The shell layer's texture: the wither's armor swirl. */
	private static final ResourceLocation SHELL = ResourceLocation.withDefaultNamespace(
			"textures/entity/wither/wither_armor.png");

	private static final float SCALE = 1.5f;

	/** While waking, the body grows from two-thirds size to full as the waking ticks run out. */
	@Override
	protected void scale(Listener listener, PoseStack poseStack, float partialTickTime) {
		float size = SCALE;
		int waking = listener.getInvulnerableTicks();
		if (waking > 0)
			size -= (waking - partialTickTime) / 220.0f * 0.5f;
		poseStack.scale(size, size, size);
	}

	public ListenerRenderer(EntityRendererProvider.Context context) {
		super(context, new ListenerModel(context.bakeLayer(ListenerModel.LAYER)), 1.2f);
		addLayer(new BossGlowLayer<>(this, "listener"));
		// A separate shell model instance, captured by the layer below, so the swirl draws over
		// its own geometry.
		final ListenerModel shell = new ListenerModel(context.bakeLayer(BossModelLayers.LISTENER_SHELL));
		addLayer(new EnergySwirlLayer<Listener, ListenerModel>(this) {
			@Override
			protected float xOffset(float tick) {
				// The swirl texture's horizontal offset swings between -3 and 3, slowly.
				return Mth.cos(tick * 0.02f) * 3f;
			}

			@Override
			protected ResourceLocation getTextureLocation() {
				return SHELL;
			}

			@Override
			protected EntityModel<Listener> model() {
				return shell;
			}
		});
	}

	@Override
	public ResourceLocation getTextureLocation(Listener entity) {
		return TEXTURE;
	}
}
