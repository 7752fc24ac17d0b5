package com.dalravo.hollowmancy.client;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Vector3f;

/**
 * Rune sparks over the pages while the spellbook screen is open in first
 * person — client-only enchant particles, spawned a random 2–4 at a time
 * around where the pages sit on screen (right of center, slightly below).
 *
 * Particles are client-simulated, so any spark still in flight when the
 * screen closes keeps floating for its remaining lifetime.
 */
@EventBusSubscriber(modid = "hollowmancy", value = Dist.CLIENT)
public class SpellbookRunes {

    /** Ticks between bursts. */
    private static final int MIN_WAIT = 25;
    private static final int MAX_WAIT = 45;

    /** Sparks per burst. */
    private static final int MIN_RUNES = 2;
    private static final int MAX_RUNES = 4;

    /** The pages in view space: fraction of the half-width/half-height, and distance ahead. */
    private static final double PAGES_X = 0.8;
    private static final double PAGES_Y = -0.12;
    private static final double DEPTH = 1.2;

    private static int wait = 10; // the first burst comes sooner than later ones

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null || !(mc.screen instanceof SpellbookScreen)
                || !mc.options.getCameraType().isFirstPerson()) {
            wait = 12;
            return;
        }
        boolean holding = BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem()).getPath().equals("spellbook")
                || BuiltInRegistries.ITEM.getKey(player.getOffhandItem().getItem()).getPath().equals("spellbook");
        if (!holding || --wait > 0) return;

        RandomSource random = player.getRandom();
        wait = MIN_WAIT + random.nextInt(MAX_WAIT - MIN_WAIT + 1);

        Camera camera = mc.gameRenderer.getMainCamera();
        Vector3f lookVector = camera.getLookVector();
        Vector3f upVector = camera.getUpVector();
        Vector3f leftVector = camera.getLeftVector();
        Vec3 look = new Vec3(lookVector.x(), lookVector.y(), lookVector.z());
        Vec3 up = new Vec3(upVector.x(), upVector.y(), upVector.z());
        Vec3 right = new Vec3(-leftVector.x(), -leftVector.y(), -leftVector.z());
        double tanV = Math.tan(Math.toRadians(mc.options.fov().get()) / 2.0);
        double tanH = tanV * mc.getWindow().getWidth() / mc.getWindow().getHeight();

        int burst = MIN_RUNES + random.nextInt(MAX_RUNES - MIN_RUNES + 1);
        for (int i = 0; i < burst; i++) {
            // A random point around the pages...
            double x = PAGES_X + (random.nextDouble() - 0.5) * 0.14;
            double y = PAGES_Y + (random.nextDouble() - 0.5) * 0.08;
            Vec3 origin = camera.getPosition()
                    .add(look.scale(DEPTH))
                    .add(right.scale(x * DEPTH * tanH))
                    .add(up.scale(y * DEPTH * tanV));
            // ...and a spot a little above it, slightly to either side.
            Vec3 spot = origin.add(up.scale(0.25 + random.nextDouble() * 0.30))
                    .add(right.scale((random.nextDouble() - 0.5) * 0.15));
            // Enchant particle at the spot, with the offset back to the pages as its motion.
            Vec3 drift = origin.subtract(spot);
            mc.level.addParticle(ParticleTypes.ENCHANT,
                    spot.x, spot.y, spot.z,
                    drift.x, drift.y, drift.z);
        }
    }
}
