/*
 * Heals the caster by an amount that grows with tier, and from tier 3 also clears poison and
 * wither. It then shows healing particles, a nature ring at the feet and a chime. A cast that
 * would change nothing is refused with a message and returns false.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;

public class MendSpell extends Spell {
    public MendSpell() {
        super("mend", "Mend", "Knit your wounds closed. Restores 3 hearts.", 3, 2, 30, 100);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "Restores 4 hearts." : "Restores 5 hearts and purges poison and withering.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Values are health points, two per heart: 6, 8 and 10 give the 3, 4 and 5 hearts in the
        // descriptions. Every tier above 2 gets 10.
        float heal = tier == 1 ? 6f : tier == 2 ? 8f : 10f;
        // At tier 3 or above, an active poison or wither effect makes the cast worthwhile even at
        // full health.
        boolean canPurge = tier >= 3 && (player.hasEffect(MobEffects.POISON) || player.hasEffect(MobEffects.WITHER));
        // The cast is refused only when healing and purging would both have no effect.
        if (player.getHealth() >= player.getMaxHealth() && !canPurge) {
            player.displayClientMessage(Component.translatable("hollowmancy.mend_spell.you_are_already_whole").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        player.heal(heal);
        // Removal runs on every cast at tier 3 or above, whether or not either effect is present.
        if (tier >= 3) {
            player.removeEffect(MobEffects.POISON);
            player.removeEffect(MobEffects.WITHER);
        }
        ServerLevel level = player.serverLevel();
        // Particles centre one block above the feet. The ring below is raised 0.08 so it sits just
        // above the ground.
        level.sendParticles(HollowmancyParticles.HEAL_MOTE.get(), player.getX(), player.getY() + 1, player.getZ(), 12, 0.4, 0.5, 0.4, 0.0);
        level.sendParticles(HollowmancyParticles.RUNE_ARCANE.get(), player.getX(), player.getY() + 1, player.getZ(), 6, 0.5, 0.6, 0.5, 0.01);
        SpellFx.ring(level, HollowmancyParticles.RING_NATURE.get(), player.position().add(0, 0.08, 0), 1.8f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1f, 0.7f);
        return true;
    }
}
