/*
 * Toggles flight through Soaring. Creative and spectator players are refused with a message, an
 * active soar is ended with Soaring.stop, and otherwise Soaring.start begins one at the caster's
 * tier. Only starting returns true.
 */
package com.dalravo.hollowmancy.spell;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Soar (Elemental): walk the wind. A toggle ability — flight for the duration of a mana drain. */
public class SoarSpell extends Spell {
    public SoarSpell() {
        super("soar", "Soar", "Wind gathers beneath you: fly freely, draining 3 mana each second you are airborne. Cast again to land.", MagicSchool.ELEMENTAL, 5, 6, 20, 20 * 2);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "Drains only 2 mana per second in flight." : "Drains only 1 mana per second, and you fly faster.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        // These modes already allow flight, so the spell refuses and returns false.
        if (player.isCreative() || player.isSpectator()) {
            player.displayClientMessage(Component.translatable("hollowmancy.soar_spell.you_already_fly").withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        if (Soaring.isSoaring(player)) {
            Soaring.stop(player, "You fold your wings.");
            return false; // toggling off costs nothing
        }
        // The caster's tier is handed to Soaring.start.
        Soaring.start(player, tier(player));
        return true;
    }
}
