package com.dalravo.hollowmancy.magic;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.block.ManaBatteryBlockEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;

/**
 * Ley lines: thin bands of seed-derived simplex noise across the overworld. Standing on one
 * trickles mana back to awakened players, Mana Batteries on one charge themselves, Ritual
 * Altars on one cost less, and the lines can be made visible to a player for a while.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class LeyLines {

    /** Wavelength of the lines, in blocks. */
    public static final double SCALE = 320.0;

    /** Half-width of a line in noise space; smaller = thinner lines. */
    public static final double WIDTH = 0.06;

    public static final float MAX_RITUAL_DISCOUNT = 0.5f;
    public static final int BATTERY_CHARGE = 2;

    private static final DustParticleOptions LEY_DUST = new DustParticleOptions(new Vector3f(0.45f, 0.85f, 1.0f), 1.4f);

    /** Player UUID -> game tick when the player's ley sight ends. Session-only. */
    private static final Map<UUID, Long> SIGHT_UNTIL = new HashMap<>();

    private static long cachedSeed;
    private static SimplexNoise cachedNoise;

    /** Noise for the level's seed, rebuilt whenever the seed changes. */
    private static SimplexNoise noise(ServerLevel level) {
        long seed = level.getSeed();
        // Only one seed is cached; any level with a different seed rebuilds the noise.
        if (cachedNoise == null || seed != cachedSeed) {
            // The seed is mixed with a fixed constant, so the lines stay fixed for a world seed
            // but don't come from a generator seeded with the raw seed.
            cachedNoise = new SimplexNoise(RandomSource.create(seed ^ 0x1e711e5L));
            cachedSeed = seed;
        }
        return cachedNoise;
    }

    /** 0 = off the line, 1 = dead center. Overworld only. */
    public static float strength(Level level, double x, double z) {
        // Client levels and other dimensions always read 0, so callers get no ley effect there.
        if (!(level instanceof ServerLevel server) || !level.dimension().equals(Level.OVERWORLD)) return 0f;
        double value = Math.abs(noise(server)
                .getValue(x / SCALE, z / SCALE));
        // Lines are where the noise crosses zero: |value| 0 gives 1, 0.03 gives 0.5, and 0.06 or
        // more gives 0.
        return (float) Mth.clamp(1.0 - value / WIDTH, 0.0, 1.0);
    }

    public static float strength(Level level, BlockPos pos) {
        // Sampled at the block's center.
        return strength(level, pos.getX() + 0.5, pos.getZ() + 0.5);
    }

    /** The reader's percentage — how close to center you stand. */
    public static int percent(float strength) {
        return Math.round(strength * 100f);
    }

    /** A ritual's effective cost at this altar — the line discounts it (never below 1). */
    public static int ritualCost(Level level, BlockPos altar, int baseCost) {
        float s = strength(level, altar);
        // For example, cost 10 with a 0.5 discount at strength 1 gives 5; the floor of 1 holds
        // even if the configured discount reaches 1.
        return Math.max(1, Math.round(
                baseCost * (1f - HollowmancyConfig.LEY_RITUAL_DISCOUNT.get().floatValue() * s)));
    }

    /** Tells the player how much the ley line beneath the altar discounted the ritual. */
    public static void announceDiscount(ServerPlayer player, Level level, BlockPos altar) {
        float s = strength(level, altar);
        // Below 5% no message is sent, so near-zero discounts stay silent.
        if (s < 0.05f) return;
        int discount = Math.round(HollowmancyConfig.LEY_RITUAL_DISCOUNT.get().floatValue() * s * 100f);
        player.sendSystemMessage(Component.translatable("hollowmancy.ley_lines.the_ley_line_beneath_the_altar", discount)
                .withStyle(ChatFormatting.AQUA, ChatFormatting.ITALIC));
    }

    /** Charges a battery from the line under it, once per second on the server. */
    public static void chargeBattery(Level level, BlockPos pos, ManaBatteryBlockEntity battery) {
        // Charges only on game ticks divisible by 20.
        if (level == null || level.isClientSide || level.getGameTime() % 20 != 0) return;
        float s = strength(level, pos);
        if (s < 0.2f) return;
        // At least 1 per charge once strength is 0.2: a charge of 2 at 0.2 rounds 0.4 to 0, then
        // becomes 1.
        int added = battery.insert(Math.max(1, Math.round(
                HollowmancyConfig.LEY_BATTERY_CHARGE.get().intValue() * s)));
        // Only charges landing on multiples of 40 show particles, which is every second charge.
        if (added > 0 && level instanceof ServerLevel server && level.getGameTime() % 40 == 0) {
            server.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.4, pos.getZ() + 0.5,
                    5, 0.3, 0.2, 0.3, 0.6);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.serverLevel();

        // Ley sight — the particles are sent to this player only.
        Long until = SIGHT_UNTIL.get(player.getUUID());
        if (until != null) {
            // An expired entry is removed only when its player next ticks past the end time.
            if (level.getGameTime() > until) SIGHT_UNTIL.remove(player.getUUID());
            else if (level.getGameTime() % 10 == 0) showLines(player, 20);
        }

        // Ley-drink: standing on the line, mana trickles in (Awakened players only).
        if (player.tickCount % 40 != 0) return;
        // Ley-drink runs every 40 of the player's own ticks, not game ticks.
        float s = strength(level, player.blockPosition());
        if (s < 0.3f) return;
        MagicData data = MagicHelper.get(player);
        if (data.stage() < MagicStage.AWAKENING || data.mana() >= data.maxMana()) return;
        // A strong line (0.7 or more) gives 2 mana, otherwise 1.
        MagicHelper.set(player, data.withMana(data.mana() + (s >= 0.7f ? 2 : 1)));
    }

    public static void startSight(ServerPlayer player, int ticks) {
        // Replaces any earlier end time rather than extending it, and shows the lines at once
        // instead of waiting for a tick divisible by 10.
        SIGHT_UNTIL.put(player.getUUID(), player.serverLevel().getGameTime() + ticks);
        showLines(player, 20);
    }

    private static void showLines(ServerPlayer player, int radius) {
        ServerLevel level = player.serverLevel();
        int px = player.getBlockX(), py = player.getBlockY(), pz = player.getBlockZ();
        // A 2-block grid clipped to a circle keeps the particle count down.
        for (int dx = -radius; dx <= radius; dx += 2) {
            for (int dz = -radius; dz <= radius; dz += 2) {
                if (dx * dx + dz * dz > radius * radius) continue;
                int x = px + dx, z = pz + dz;
                float s = strength(level, x + 0.5, z + 0.5);
                if (s < 0.25f) continue;
                int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // On the surface, unless the surface is well above the player (e.g. underground):
                // then at the player's own level.
                int y = surface > py + 3 ? py : surface;
                // Only this player receives these; true lets them show beyond the normal particle
                // range.
                level.sendParticles(player, LEY_DUST, true,
                        x + 0.5, y + 0.3, z + 0.5,
                        s > 0.7f ? 2 : 1, 0.4, 0.05, 0.4, 0.0);
            }
        }
    }

    /** The strongest reading near a point, or null if no line there is strong enough. */
    public static BlockPos findStrongest(ServerLevel level, BlockPos center, int radius) {
        BlockPos best = null;
        float bestStrength = 0.5f; // below this, there is no line worth naming
        double bestDist = Double.MAX_VALUE;
        // Sampling every 4 blocks, so the edge row is skipped when the radius isn't a multiple of
        // 4.
        for (int dx = -radius; dx <= radius; dx += 4) {
            for (int dz = -radius; dz <= radius; dz += 4) {
                float s = strength(level, center.getX() + dx + 0.5, center.getZ() + dz + 0.5);
                double dist = dx * dx + dz * dz;
                // Prefer strength; near-equal reads prefer the nearest point
                if (s > bestStrength + 0.05f
                        || (s > bestStrength - 0.05f && s >= 0.5f && dist < bestDist)) {
                    best = center.offset(dx, 0, dz);
                    // The bar only rises, so a nearer read within 0.05 can win without lowering
                    // it: 0.8 at distance 100, then 0.77 at distance 16, picks the second and
                    // keeps the bar at 0.8.
                    bestStrength = Math.max(bestStrength, s);
                    bestDist = dist;
                }
            }
        }
        return best;
    }
}
