package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Reflect — for a few seconds projectiles bounce back at their shooter and part of any spell
 * cast at you is turned back on the caster. Learned only from the Tome of Reflection.
 */
public class ReflectSpell extends Spell {
    public ReflectSpell() {
        super("reflect", "Reflect", "For 6 seconds, arrows, fireballs and tridents bounce back at whoever threw them, and half of any spell cast at you is turned back on its caster. Learned only from the Tome of Reflection.", MagicSchool.WARDING, 5, 1, 30, 20 * 20);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        // Any tier other than 2 gets the tier-3 text.
        return tier == 2 ? "Lasts 9 seconds." : "Lasts 12 seconds, and turns back all of a spell, not half.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Tier 1 gives 120 ticks and tier 2 gives 180. Any other tier gives 240. The tier is
        // stored and later decides the turned-back share.
        Reflection.start(player, tier == 1 ? 6 * 20 : tier == 2 ? 9 * 20 : 12 * 20, tier);

        ServerLevel level = player.serverLevel();
        level.sendParticles(HollowmancyParticles.WARD_GLINT.get(), player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.7, 1.0, 0.7, 0.03);
        SpellFx.flourish(level, getSchool(), player.position(), 1.8f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.2f, 1.8f);
        return true;
    }
}
