/*
 * Knocks every living entity other than the caster inside a box around them away horizontally.
 * Radius and push strength grow with tier, and at tier 3 each target also takes magic damage
 * credited to the caster. Each target is also handed to Combos.hurl with the caster. Rings, wind
 * particles and two sounds follow, and cast returns true even when nothing was in range.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/** Repel (Warding): hurl everything nearby away from you in a shockwave. */
public class RepelSpell extends Spell {
    public RepelSpell() {
        super("repel", "Repel", "A shockwave of force hurls every creature within 6 blocks away from you.", MagicSchool.WARDING, 4, 5, 25, 20 * 5);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "A wider (7 block), stronger shockwave." : "8 blocks, stronger still, and the blast wounds (1.5 hearts).";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Tier 1/2/3: radius 6/7/8 and strength 1.6/2.0/2.6.
        double radius = tier == 1 ? 6 : tier == 2 ? 7 : 8;
        double strength = tier == 1 ? 1.6 : tier == 2 ? 2.0 : 2.6;
        ServerLevel level = player.serverLevel();
        // inflate grows the box on every axis, so the reach is cubic and includes height. Corners
        // reach further than radius horizontally.
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), e -> e != player && e.isAlive());
        for (LivingEntity target : targets) {
            // The direction runs from the target to the caster; vanilla knockback pushes against
            // the given vector, which sends the target away.
            double dx = player.getX() - target.getX();
            double dz = player.getZ() - target.getZ();
            // A target within 0.01 blocks horizontally would give a near-zero direction and no
            // push, so it is pushed along the x axis instead.
            if (dx * dx + dz * dz < 1.0E-4) dx = 0.01;
            // knockback() pushes the target away from the caster; hurtMarked syncs the new velocity.
            target.knockback(strength, dx, dz);
            target.hurtMarked = true;
            Combos.hurl(target, player);
            if (tier >= 3) {
                // 3.0 health is 1.5 hearts, dealt after the push.
                target.hurt(player.damageSources().indirectMagic(player, player), 3.0f);
            }
        }
        SpellFx.ring(level, HollowmancyParticles.RING_WARD.get(), player.position().add(0, 0.1, 0), (float) radius);
        // Second, smaller ring at chest height, 0.7 of the radius.
        SpellFx.ring(level, HollowmancyParticles.RING_WARD.get(), player.position().add(0, 1.0, 0), (float) radius * 0.7f);
        level.sendParticles(HollowmancyParticles.WIND.get(), player.getX(), player.getY() + 0.2, player.getZ(), 40, radius / 3, 0.1, radius / 3, 0.15);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1.0f, 1.2f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0f, 0.7f);
        return true;
    }
}
