/*
 * Launches one, three or five small fireballs from the caster in a horizontal fan that widens with
 * the caster's tier. Each bolt gets a particle trail, and one blaze sound plays for the whole
 * cast.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

public class FireboltSpell extends Spell {
    /**
     * Yaw gap in degrees between neighbouring bolts in the fan.
     */
    private static final float SPREAD_DEGREES = 10f;

    public FireboltSpell() {
        super("firebolt", "Firebolt", "Hurl a bolt of flame that ignites whatever it strikes.", MagicSchool.ELEMENTAL, 4, 4, 20, 15);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "Hurls three bolts in a fan." : "Hurls five bolts in a fan.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Tier 1 fires one bolt, tier 2 three, and any other tier five.
        int count = tier == 1 ? 1 : tier == 2 ? 3 : 5;
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        for (int i = 0; i < count; i++) {
            // Centres the fan on the look direction. With five bolts, i from 0 to 4 gives -20,
            // -10, 0, 10 and 20 degrees; with three it gives -10, 0 and 10; a single bolt gets 0.
            float angle = (i - (count - 1) / 2f) * SPREAD_DEGREES;
            Vec3 dir = look.yRot((float) Math.toRadians(angle));
            SmallFireball fireball = new SmallFireball(level, player, dir);
            // Each bolt starts one block out along its own direction and 0.1 below eye height, so
            // the bolts begin apart and ahead of the caster.
            fireball.setPos(player.getX() + dir.x, player.getEyeY() - 0.1 + dir.y, player.getZ() + dir.z);
            level.addFreshEntity(fireball);
            SpellFx.trail(fireball, HollowmancyParticles.EMBER.get(), HollowmancyParticles.RUNE_FIRE.get());
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.8f, 1.2f);
        return true;
    }
}
