package com.dalravo.hollowmancy.client.fx;

import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.fx.BeamPayload;
import com.dalravo.hollowmancy.fx.SpellFx;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Keeps the beams the server sends ({@link BeamPayload}) and draws each one, after its start delay, for
 * its life: a camera-facing ribbon in the beam's colour around a paler core. Smooth beams pulse,
 * lightning beams crackle into a new zig-zag every tick, flow beams run from their start to their end.
 * With {@code REDUCED_FLASHING} lightning keeps one shape and nothing pulses.
 */
@EventBusSubscriber(modid = "hollowmancy", value = Dist.CLIENT)
public final class BeamRenderer {

    /** A beam and the game time it starts showing (arrival plus its delay). */
    private record Beam(BeamPayload payload, long start) {}

    private static final List<Beam> BEAMS = new ArrayList<>();

    public static void add(BeamPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null)
            BEAMS.add(new Beam(payload, mc.level.getGameTime() + (payload.style() >> 8)));
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        BEAMS.clear();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || BEAMS.isEmpty() || mc.level == null)
            return;
        long time = mc.level.getGameTime();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        boolean calm = HollowmancyExtraConfig.get(HollowmancyExtraConfig.REDUCED_FLASHING);
        Vec3 camera = event.getCamera().getPosition();
        Matrix4f matrix = event.getPoseStack().last().pose();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer buffer = buffers.getBuffer(RenderType.lightning());
        for (Iterator<Beam> it = BEAMS.iterator(); it.hasNext();) {
            Beam beam = it.next();
            float age = (time - beam.start()) + partialTick;
            if (age >= beam.payload().life())
                it.remove();
            else if (age >= 0)
                draw(buffer, matrix, beam, age, camera, calm);
        }
        buffers.endBatch(RenderType.lightning());
    }

    private static void draw(VertexConsumer buffer, Matrix4f matrix, Beam beam, float age, Vec3 camera,
            boolean calm) {
        BeamPayload p = beam.payload();
        int style = p.style() & 0xFF;
        // Positions relative to the camera, so far-out coordinates keep their precision.
        Vec3 from = p.from().subtract(camera);
        Vec3 to = p.to().subtract(camera);
        if (style == SpellFx.FLOW)
            to = from.lerp(to, Math.min(1.0f, (age + 1.0f) / p.life())); // the head runs down the segment
        float width = p.width();
        if (style == SpellFx.SMOOTH && !calm)
            width *= 1.0f + 0.2f * Mth.sin(age * 1.2f);
        float alpha = Math.min(1.0f, (p.life() - age) / 4.0f); // fade over the last four ticks

        // A lightning beam is a zig-zag of short pieces; its shape changes every tick unless calm.
        int pieces = style == SpellFx.LIGHTNING ? Math.max(2, (int) (from.distanceTo(to) * 2.0)) : 1;
        Random random = new Random(beam.hashCode() + (calm ? 0 : (long) age));
        double jag = Math.min(0.35, from.distanceTo(to) * 0.08);
        Vec3 a = from;
        for (int i = 1; i <= pieces; i++) {
            Vec3 b = from.lerp(to, i / (double) pieces);
            if (i < pieces)
                b = b.add((random.nextDouble() - 0.5) * jag * 2, (random.nextDouble() - 0.5) * jag * 2,
                        (random.nextDouble() - 0.5) * jag * 2);
            ribbon(buffer, matrix, a, b, width, p.color(), 0.55f * alpha);
            ribbon(buffer, matrix, a, b, width * 0.35f, 0xFFFFFF, 0.8f * alpha); // the bright core
            a = b;
        }
    }

    /** One camera-facing quad from {@code a} to {@code b}, wound to face the camera at the origin. */
    private static void ribbon(VertexConsumer buffer, Matrix4f matrix, Vec3 a, Vec3 b, float width, int color,
            float alpha) {
        Vec3 d = b.subtract(a), view = a.add(b); // the side is square to both the beam and the line of sight
        Vec3 side = new Vec3(d.y * view.z - d.z * view.y, d.z * view.x - d.x * view.z, d.x * view.y - d.y * view.x)
                .normalize().scale(width / 2);
        float r = (color >> 16 & 0xFF) / 255.0f, g = (color >> 8 & 0xFF) / 255.0f, bl = (color & 0xFF) / 255.0f;
        vertex(buffer, matrix, a.add(side), r, g, bl, alpha);
        vertex(buffer, matrix, a.subtract(side), r, g, bl, alpha);
        vertex(buffer, matrix, b.subtract(side), r, g, bl, alpha);
        vertex(buffer, matrix, b.add(side), r, g, bl, alpha);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f matrix, Vec3 at, float r, float g, float b, float a) {
        buffer.addVertex(matrix, (float) at.x, (float) at.y, (float) at.z).setColor(r, g, b, a);
    }

    private BeamRenderer() {
    }
}
