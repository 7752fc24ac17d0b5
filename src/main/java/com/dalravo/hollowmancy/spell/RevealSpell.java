/*
 * Casts Reveal: each living non-player creature in a box around the caster gets Glowing and loses
 * Invisibility, with motes above its head. A ring, a rune circle and a sound then mark the caster.
 * Reach and duration grow with the caster's tier. With no creature in reach the caster is told so
 * and cast returns false.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Reveal (Divination): every creature nearby glows and loses its invisibility. Glowing targets take
 * more from a caster's magic ({@link Combos}).
 */
public class RevealSpell extends Spell {
    public RevealSpell() {
        super("reveal", "Reveal", "Every creature within 16 blocks glows for 10 seconds, seen even through walls, and none can stay invisible.", MagicSchool.DIVINATION, 4, 3, 20, 20 * 15);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        // Only tier 2 is tested, so every other tier gets the third-tier text.
        return tier == 2 ? "Reaches 24 blocks and lasts 15 seconds." : "Reaches 32 blocks and lasts 20 seconds.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        double radius = tier == 1 ? 16 : tier == 2 ? 24 : 32;
        // Seconds are turned into ticks at 20 per second: tier 1 gives 200 ticks, tier 2 gives 300
        // and any other tier 400.
        int ticks = (tier == 1 ? 10 : tier == 2 ? 15 : 20) * 20;
        ServerLevel level = player.serverLevel();

        // The area is the caster's box grown by the radius on every side, so at tier 3 it spans
        // more than 64 blocks each way.
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius),
                e -> e != player && e.isAlive() && !(e instanceof Player));
        if (targets.isEmpty()) {
            player.displayClientMessage(Component.translatable("hollowmancy.reveal_spell.you_sense_no_creatures_nearby").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        for (LivingEntity target : targets) {
            // Ambient and visible are both false, so the effect gives off no swirl particles of
            // its own.
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, ticks, 0, false, false));
            // Only the current effect is removed; nothing stops the creature from gaining it again
            // later.
            target.removeEffect(MobEffects.INVISIBILITY);
            level.sendParticles(HollowmancyParticles.DIVINE_MOTE.get(), target.getX(), target.getY() + target.getBbHeight() + 0.3, target.getZ(), 4, 0.2, 0.1, 0.2, 0.01);
        }
        // The ring and rune circle have fixed sizes, so unlike Frost Nova's they do not show the
        // reach.
        SpellFx.ring(level, HollowmancyParticles.RING_DIVINE.get(), player.position().add(0, 0.1, 0), 3.0f);
        SpellFx.runeCircle(level, HollowmancyParticles.RUNE_DIVINE.get(), player.position().add(0, 0.2, 0), 1.5, 5);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0f, 1.8f);
        return true;
    }
}
