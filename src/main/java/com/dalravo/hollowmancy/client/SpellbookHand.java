package com.dalravo.hollowmancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;

/**
 * Renders the player's arm holding the spellbook in first person. The arm is
 * eased between a closed and an open pose by the spellbook's client-side
 * openness (SpellbookOpening).
 *
 * The hand is drawn with the player renderer's arm model in the vanilla held-
 * item pose, so it matches whichever arm model is equipped.
 */
@EventBusSubscriber(modid = "hollowmancy", value = Dist.CLIENT)
public class SpellbookHand {

    /** Closed pose offset. */
    private static final float CLOSED_X = -0.30f;
    private static final float CLOSED_Y = -0.02f;

    /** Open pose offset. */
    private static final float OPEN_X = 0.12f;
    private static final float OPEN_Y = 0f;

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Matches on the registry path alone, so an item named "spellbook" in any namespace gets
        // this arm. The event is not cancelled, so the held item itself still renders as usual.
        if (!BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem()).getPath().equals("spellbook")) return;

        Minecraft mc = Minecraft.getInstance();
        AbstractClientPlayer player = mc.player;
        // The player is null before a world is joined. Invisible players get no arm, as in
        // vanilla.
        if (player == null || player.isInvisible()) return;

        InteractionHand hand = event.getHand();
        // The off hand maps to the opposite of the main arm, so left-handed players get the
        // mirrored side.
        HumanoidArm side = hand == InteractionHand.MAIN_HAND
                ? player.getMainArm()
                : player.getMainArm().getOpposite();

        PoseStack pose = event.getPoseStack();
        // Every transform below stays inside this push/pop pair so none of it leaks into the rest
        // of hand rendering.
        pose.pushPose();

        // Flips X offsets and Y/Z rotations so the left arm mirrors the right.
        float s = side == HumanoidArm.RIGHT ? 1f : -1f;
        float openness = SpellbookOpening.openness();
        // Openness is expected in 0..1. At 0.5, ox = -0.30 + 0.5 * 0.42 = -0.09 and oy = -0.01.
        float ox = Mth.lerp(openness, CLOSED_X, OPEN_X);
        float oy = Mth.lerp(openness, CLOSED_Y, OPEN_Y);

        // Shift between the closed and open pose, then tilt 10° around Z.
        // Mirrored per hand.
        pose.translate(s * (0.125f + ox), -0.125f + oy, 0f);
        pose.mulPose(Axis.ZP.rotationDegrees(s * 10f));

        renderArm(mc, player, pose, event, side, s);

        pose.popPose();
    }

    /** Renders the player's arm in the vanilla held-item pose. */
    private static void renderArm(Minecraft mc, AbstractClientPlayer player, PoseStack pose, RenderHandEvent event,
            HumanoidArm side, float s) {
        // Swing progress runs 0..1. Taking its square root makes the arc move fastest early in the
        // swing.
        float attack = event.getSwingProgress();
        float invEq = event.getEquipProgress();
        float p = Mth.sqrt(attack);

        // The vanilla held-item orientation/offset (ItemInHandRenderer)
        pose.translate(s * (-0.3f * Mth.sin(p * (float) Math.PI) + 0.64f),
                0.4f * Mth.sin(p * ((float) Math.PI * 2f)) - 0.6f - invEq * 0.6f,
                -0.4f * Mth.sin(attack * (float) Math.PI) - 0.72f);
        pose.mulPose(Axis.YP.rotationDegrees(s * 45f));
        pose.mulPose(Axis.YP.rotationDegrees(s * Mth.sin(p * (float) Math.PI) * 70f));
        pose.mulPose(Axis.ZP.rotationDegrees(s * Mth.sin(attack * attack * (float) Math.PI) * -20f));

        // These fixed steps only hold their shape when applied after the swing terms. Reordering
        // any translate or rotate changes the final arm pose.
        pose.translate(s * -1f, 3.6f, 3.5f);
        pose.mulPose(Axis.ZP.rotationDegrees(s * 120f));
        pose.mulPose(Axis.XP.rotationDegrees(200f));
        pose.mulPose(Axis.YP.rotationDegrees(s * -135f));
        pose.translate(s * 5.6f, 0f, 0f);

        // Assumes the player's renderer is a PlayerRenderer.
        PlayerRenderer renderer = (PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(player);
        if (side == HumanoidArm.RIGHT) {
            renderer.renderRightHand(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        } else {
            renderer.renderLeftHand(pose, event.getMultiBufferSource(), event.getPackedLight(), player);
        }
    }

}
