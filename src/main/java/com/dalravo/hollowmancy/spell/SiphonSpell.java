/*
 * Damages every living non-player entity in the caster's inflated box with magic damage credited
 * to the caster. It then heals the caster a fixed amount per target. Radius, damage and heal per
 * target scale with tier. If nothing qualifies, a grey message is shown and false is returned
 * before any damage. getCorruption returns 5.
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Siphon (Forbidden): pull the life out of every non-player creature near you to mend yourself.
 * Costs corruption.
 */
public class SiphonSpell extends Spell {
    public SiphonSpell() {
        super("siphon", "Siphon", "Drain the life of every creature within 6 blocks into yourself. (+5 corruption)", MagicSchool.FORBIDDEN, 6, 5, 30, 20 * 3);
    }

    @Override
    public int getCorruption() {
        return 5;
    }

    @Override
    public String getUpgradeDescription(int tier) {
        // Tier 2 gets the first text; every other tier gets the second.
        return tier == 2 ? "Reaches 7 blocks and heals more per creature." : "Reaches 8 blocks, drains harder, and heals much more.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Tier 1/2/3: radius 6/7/8, damage 3/3/4 and heal 1.5/2/3 per target.
        double radius = tier == 1 ? 6 : tier == 2 ? 7 : 8;
        float damage = tier >= 3 ? 4.0f : 3.0f;          // per creature
        float healPerTarget = tier == 1 ? 1.5f : tier == 2 ? 2.0f : 3.0f;
        ServerLevel level = player.serverLevel();

        // All players are excluded, not only the caster, so only mobs and other creatures are
        // drained.
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius),
                e -> e != player && e.isAlive() && !(e instanceof Player));
        // Returning false here means the cast does not succeed.
        if (targets.isEmpty()) {
            player.displayClientMessage(Component.translatable("hollowmancy.siphon_spell.there_is_nothing_here_to_drain").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        for (LivingEntity target : targets) {
            // Each target takes the full per-creature damage; the heal later counts targets, not
            // damage dealt.
            target.hurt(player.damageSources().indirectMagic(player, player), damage);
            SpellFx.beam(level, target.position().add(0, target.getBbHeight() / 2, 0), player.position().add(0, 1.0, 0), SpellFx.VOID, 0.09f, 14, SpellFx.SMOOTH);
            level.sendParticles(HollowmancyParticles.VOID_WISP.get(), target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ(), 6, 0.2, 0.3, 0.2, 0.02);
        }
        // Healing scales with the count: 4 targets at tier 2 give 4 x 2.0 = 8 health, four hearts.
        player.heal(healPerTarget * targets.size());
        // Two rune particles per drained target.
        level.sendParticles(HollowmancyParticles.RUNE_VOID.get(), player.getX(), player.getY() + 1.0, player.getZ(), targets.size() * 2, 0.4, 0.5, 0.4, 0.1);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.PLAYERS, 1.0f, 0.6f);
        return true;
    }
}
