/*
 * Checks that the caster is in the overworld, starts ley-line sight, then reports the current
 * underfoot and the distance and direction to the strongest point LeyLines finds within a radius
 * set by tier. The report goes to the caster's action bar. When that point is at least four blocks
 * away, a short particle trail visible only to the caster points toward it. Outside the overworld
 * the cast returns false before any sight is started.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.magic.LeyLines;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Grants temporary ley-line vision and lets the caster feel where the strongest line runs. */
public class LeySightSpell extends Spell {
    /**
     * Eight labels in clockwise order from north, each covering a 45-degree sector of the bearing
     * computed in cast.
     */
    private static final String[] COMPASS = {"north", "north-east", "east", "south-east", "south", "south-west", "west", "north-west"};

    public LeySightSpell() {
        super("ley_sight", "Ley Sight", "See the ley lines around you for 15 seconds, and sense where the strongest current runs within 48 blocks.", MagicSchool.DIVINATION, 4, 4, 20, 300);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "Senses 72 blocks; the sight lasts 22 seconds." : "Senses 96 blocks; the sight lasts 30 seconds.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (!level.dimension().equals(Level.OVERWORLD)) {
            player.displayClientMessage(Component.translatable("hollowmancy.ley_sight_spell.no_ley_lines_run_through_this").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        int tier = tier(player);
        // Tier 1, tier 2 and any higher tier give radii of 48, 72 and 96, matching the block
        // figures in the descriptions.
        int radius = tier == 1 ? 48 : tier == 2 ? 72 : 96;
        int duration = tier == 1 ? 300 : tier == 2 ? 450 : 600;
        LeyLines.startSight(player, duration);

        BlockPos here = player.blockPosition();
        float strength = LeyLines.strength(level, here);
        // Strengths of 0.05 or less count as no current.
        String hereText = strength > 0.05f
                ? "Ley current here: " + LeyLines.percent(strength) + "%"
                : "No current beneath you";
        BlockPos best = LeyLines.findStrongest(level, here, radius);
        String bestText;
        if (best == null) {
            // Every value of bestText begins with a period, so it can be appended straight to
            // hereText.
            bestText = ". Nothing strong within " + radius + " blocks.";
        } else {
            int dx = best.getX() - here.getX();
            int dz = best.getZ() - here.getZ();
            // Distance is horizontal only; any height difference is ignored.
            int distance = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
            if (distance < 4) {
                bestText = ". You stand at its heart.";
            } else {
                // North is negative Z and east is positive X, so atan2(dx, -dz) gives a clockwise
                // bearing from north. For example, dx=0, dz=-10 gives 0 (north), and dx=10, dz=0
                // gives 90 (east). Adding 360 and taking the remainder keeps the result between 0
                // and 360.
                double bearing = (Math.toDegrees(Math.atan2(dx, -dz)) + 360.0) % 360.0;
                // The bearing is rounded to the nearest 45-degree sector, and % 8 folds values
                // near 360 back to north. For example, 350 / 45 rounds to 8, which becomes index
                // 0.
                bestText = ". Strongest " + LeyLines.percent(LeyLines.strength(level, best)) + "% at " + distance
                        + " blocks " + COMPASS[(int) Math.round(bearing / 45.0) % 8] + ".";
                // a thin trail of motes, seen only by the caster, pointing toward the strongest spot
                Vec3 eye = player.getEyePosition();
                // The zero y component keeps the trail level with the eyes. Because distance is at
                // least 4 here, the vector is never zero when it is normalized.
                Vec3 toward = new Vec3(dx, 0, dz).normalize();
                // Places about eleven motes between 1 and 5 blocks out, 0.4 apart.
                for (double d = 1.0; d <= 5.0; d += 0.4) {
                    Vec3 point = eye.add(toward.scale(d));
                    level.sendParticles(player, HollowmancyParticles.DIVINE_MOTE.get(), true, point.x, point.y, point.z, 1, 0, 0, 0, 0);
                }
            }
        }
        player.displayClientMessage(Component.literal(hereText + bestText).withStyle(ChatFormatting.AQUA), true);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1f, 1.6f);
        return true;
    }
}
