/*
 * Finds the ore block nearest the caster and reports it in the action bar with its name, a rounded
 * distance, an above/below offset and an eight-point compass direction. The cast scans a cube
 * around the player's block and keeps the closest match by squared distance. It then draws a short
 * particle trail from the eye toward the ore and plays a chime. When nothing matches, it shows a
 * message and returns false without effects.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/** Radius scales with tier: 12, 16, 24. */
public class DowsingSpell extends Spell {
    /**
     * Ordered clockwise from north in 45° steps, so a bearing divided by 45 and rounded indexes it
     * directly.
     */
    private static final String[] COMPASS = {"north", "north-east", "east", "south-east", "south", "south-west", "west", "north-west"};

    public DowsingSpell() {
        super("dowsing", "Dowsing", "Sense the nearest ore within 12 blocks, and which way it lies.", MagicSchool.DIVINATION, 4, 5, 25, 100);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "Senses ore within 16 blocks." : "Senses ore within 24 blocks.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Any tier other than 1 or 2 gets 24, which makes a cube 49 blocks per side, about 117,000
        // block lookups.
        int radius = tier == 1 ? 12 : tier == 2 ? 16 : 24;
        ServerLevel level = player.serverLevel();
        BlockPos origin = player.blockPosition();
        BlockPos best = null;
        BlockState bestState = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-radius, -radius, -radius), origin.offset(radius, radius, radius))) {
            BlockState state = level.getBlockState(pos);
            if (!state.is(Tags.Blocks.ORES) && !state.is(Hollowmancy.GLIMMERSTONE_ORE.get()) && !state.is(Hollowmancy.VOIDSTONE_ORE.get())) continue;
            double dist = pos.distSqr(origin);
            // Strict less-than keeps the first block found on ties; immutable() is needed because
            // betweenClosed reuses one mutable position.
            if (dist < bestDist) { bestDist = dist; best = pos.immutable(); bestState = state; }
        }
        if (best == null) {
            player.displayClientMessage(Component.translatable("hollowmancy.dowsing_spell.you_sense_no_ore_nearby").withStyle(ChatFormatting.GRAY), true);
            return false;
        }

        // Compass bearing: atan2(dX east, -dZ where -Z is north).
        int dx = best.getX() - origin.getX();
        int dy = best.getY() - origin.getY();
        int dz = best.getZ() - origin.getZ();
        int distance = (int) Math.round(Math.sqrt(bestDist));
        // A one-block rise or drop counts as level and is left out of the text.
        String vertical = dy < -1 ? (-dy) + " below, " : dy > 1 ? dy + " above, " : "";
        String horizontal;
        // Only the same column or an orthogonal neighbour counts as here; a diagonal neighbour
        // gives 1+1=2 and gets a bearing.
        if (dx * dx + dz * dz < 2) {
            horizontal = "right here";
        } else {
            // Example: dx=5, dz=-5 gives atan2(5,5)=45°, index 1, north-east. Bearings from 337.5°
            // up round to 8, which %8 wraps to north.
            double bearing = (Math.toDegrees(Math.atan2(dx, -dz)) + 360.0) % 360.0;
            horizontal = COMPASS[(int) Math.round(bearing / 45.0) % 8];
        }
        player.displayClientMessage(Component.empty()
                .append(bestState.getBlock().getName())
                .append(" - " + distance + " blocks (" + vertical + horizontal + ")")
                .withStyle(ChatFormatting.GOLD), true);

        // a faint divine trail pointing the way
        Vec3 eye = player.getEyePosition();
        Vec3 toward = Vec3.atCenterOf(best).subtract(eye).normalize();
        // Spaces points 0.4 blocks apart, from 1 block to at most 5 blocks out; an ore under a
        // block away gets no trail.
        for (double d = 1.0; d <= Math.min(5.0, distance); d += 0.4) {
            Vec3 point = eye.add(toward.scale(d));
            level.sendParticles(HollowmancyParticles.DIVINE_MOTE.get(), point.x, point.y, point.z, 1, 0, 0, 0, 0);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1f, 2f);
        return true;
    }
}
