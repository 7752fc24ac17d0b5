/*
 * Gives Regeneration and Fire Resistance to every player inside the caster's box inflated by the
 * tier radius, and Weakness II to living Enemy mobs in the same box. Both groups get the same tier
 * duration. The caster always counts among the players, since their own box lies inside the search
 * area. Particles, a ground ring, a rune circle and a beacon sound then mark the area, and cast
 * always returns true.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/**
 * Sanctuary (Warding): a warded area. You and nearby allies regenerate and resist fire; foes
 * inside are weakened.
 */
public class SanctuarySpell extends Spell {
    public SanctuarySpell() {
        super("sanctuary", "Sanctuary", "You and every player within 8 blocks regenerate and resist fire. Nearby enemies are weakened.", MagicSchool.WARDING, 5, 7, 70, 20 * 45);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "Reaches 10 blocks and lasts 25 seconds." : "Reaches 12 blocks, lasts 30 seconds, and grants Regeneration III.";
    }

    @Override
    public int getChargeTicks() {
        return 30; // 1.5 seconds
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Tier 1/2/3: radius 8/10/12 blocks and 400/500/600 ticks, that is 20/25/30 seconds at 20
        // ticks per second.
        double radius = tier == 1 ? 8 : tier == 2 ? 10 : 12;
        int duration = tier == 1 ? 20 * 20 : tier == 2 ? 20 * 25 : 20 * 30;
        int regenLevel = tier >= 3 ? 2 : 1; // Regeneration III at tier 3, otherwise II
        ServerLevel level = player.serverLevel();

        // There is no filter, so the caster and any other players in the box, in any state, are
        // included.
        List<Player> allies = level.getEntitiesOfClass(Player.class, player.getBoundingBox().inflate(radius));
        for (Player ally : allies) {
            ally.addEffect(new MobEffectInstance(MobEffects.REGENERATION, duration, regenLevel));
            // Amplifier 0 is Fire Resistance I.
            ally.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, duration, 0));
            level.sendParticles(HollowmancyParticles.HEAL_MOTE.get(), ally.getX(), ally.getY() + 2.0, ally.getZ(), 4, 0.3, 0.2, 0.3, 0.0);
        }
        List<LivingEntity> enemies = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius),
                e -> e instanceof Enemy && e.isAlive());
        for (LivingEntity enemy : enemies) {
            // Amplifier 1 is Weakness II, for the same duration as the ally buffs.
            enemy.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, duration, 1));
            level.sendParticles(HollowmancyParticles.VOID_WISP.get(), enemy.getX(), enemy.getY() + 1.0, enemy.getZ(), 8, 0.3, 0.4, 0.3, 0.01);
        }
        // Glints spread over half the radius on each side around the caster's feet.
        level.sendParticles(HollowmancyParticles.WARD_GLINT.get(), player.getX(), player.getY() + 0.2, player.getZ(), 60, radius / 2, 0.1, radius / 2, 0.01);
        SpellFx.ring(level, HollowmancyParticles.RING_WARD.get(), player.position().add(0, 0.08, 0), (float) radius);
        SpellFx.runeCircle(level, HollowmancyParticles.RUNE_WARD.get(), player.position().add(0, 0.2, 0), radius * 0.5, 8);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.4f);
        // Succeeds even when the caster was the only one affected.
        return true;
    }
}
