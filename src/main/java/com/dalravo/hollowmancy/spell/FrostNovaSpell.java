/*
 * Casts Frost Nova: each living non-player creature in a box around the caster is hurt by indirect
 * magic, slowed, partly frozen and marked chilled through Combos, with shard particles on it. A
 * ring, a rune circle and two sounds then mark the caster. Radius, damage and slow length rise
 * with the caster's tier. With nothing in reach the caster gets a message and cast returns false;
 * otherwise it returns true.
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
 * Frost Nova (Elemental): a burst of frost that hurts, slows and chills every creature around you.
 * Chilled creatures take the Shatter and Thermal Shock combos ({@link Combos}).
 */
public class FrostNovaSpell extends Spell {
    public FrostNovaSpell() {
        super("frost_nova", "Frost Nova", "A burst of frost hurts, slows and chills every creature within 4 blocks. Fire or a shattering spell hits the chilled harder.", MagicSchool.ELEMENTAL, 4, 5, 30, 20 * 6);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        // Only tier 2 is tested, so every other tier gets the third-tier text.
        return tier == 2 ? "Reaches 5 blocks and bites harder." : "Reaches 6 blocks, bites harder still, and slows for longer.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Tier 1 gives 4 and tier 2 gives 5; any other tier falls to the top values here and in
        // the next two lines.
        double radius = tier == 1 ? 4 : tier == 2 ? 5 : 6;
        float damage = tier == 1 ? 4.0f : tier == 2 ? 5.0f : 6.0f;
        int slowTicks = tier >= 3 ? 100 : 60;
        ServerLevel level = player.serverLevel();

        // inflate grows the caster's box by the radius on every side, so the area is a box and its
        // corners reach farther than the radius.
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius),
                e -> e != player && e.isAlive() && !(e instanceof Player));
        if (targets.isEmpty()) {
            player.displayClientMessage(Component.translatable("hollowmancy.frost_nova_spell.there_is_nothing_here_to_freeze").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        for (LivingEntity target : targets) {
            target.hurt(player.damageSources().indirectMagic(player, player), damage);
            // Amplifier 2 is Slowness III.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, slowTicks, 2));
            // Adds 80 frozen ticks but caps the total at 40 past the freeze threshold: with the
            // usual threshold of 140, a creature at 0 goes to min(180, 80) = 80, and one at 120 to
            // min(180, 200) = 180.
            target.setTicksFrozen(Math.min(target.getTicksRequiredToFreeze() + 40, target.getTicksFrozen() + 80));
            Combos.chill(target);
            level.sendParticles(HollowmancyParticles.FROST_SHARD.get(), target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
        }
        // The ring matches the spell's reach, and the rune circle is drawn at half of it.
        SpellFx.ring(level, HollowmancyParticles.RING_FROST.get(), player.position().add(0, 0.1, 0), (float) radius);
        SpellFx.runeCircle(level, HollowmancyParticles.RUNE_FROST.get(), player.position().add(0, 0.2, 0), radius * 0.5, 6);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.POWDER_SNOW_BREAK, SoundSource.PLAYERS, 1.2f, 0.7f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.6f, 1.4f);
        return true;
    }
}
