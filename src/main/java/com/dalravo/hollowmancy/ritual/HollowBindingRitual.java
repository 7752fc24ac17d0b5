/*
 * Summons a familiar of one FamiliarType the same way as the ordinary binding, but only while the
 * player is in the Hollow dimension. canPerform admits a player in the Hollow and otherwise
 * explains on the action bar. perform notes whether another familiar type was active, summons this
 * one above the altar, and plays two sounds before sending the call message and the familiar's
 * status line.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.familiar.FamiliarEntity;
import com.dalravo.hollowmancy.familiar.FamiliarType;
import com.dalravo.hollowmancy.familiar.Familiars;
import com.dalravo.hollowmancy.spell.VeilStepSpell;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Binds a familiar spirit, but only in the Hollow. Costs mana from the well.
 */
public class HollowBindingRitual extends Ritual {

    private final FamiliarType type;

    public HollowBindingRitual(FamiliarType type, String offeringName) {
        // Uses the same "bind_" plus type id scheme and takes the offering from the type;
        // offeringName only appears in the description.
        super("bind_" + type.id(),
                "Binding: " + type.displayName(),
                "Only in the Hollow. Offer " + offeringName + ". Four lit candles 2 out on each side, "
                        + "four Amethyst Blocks 2 out on each diagonal. Calls a " + type.displayName()
                        + " familiar to you.",
                6, type.offering(), 120);
        this.type = type;
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK);
    }

    @Override
    public boolean canPerform(ServerPlayer player) {
        // The dimension key is compared by equality, so the check only passes in the Hollow.
        if (player.level().dimension().equals(VeilStepSpell.HOLLOW)) {
            return true;
        }
        player.displayClientMessage(Component.translatable("hollowmancy.hollow_binding.only_in_hollow", type.displayName()).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
        return false;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        // Evaluated before summon so it describes the familiar active beforehand; calling the same
        // type again gives no replacement note.
        boolean replacing = Familiars.activeType(player) != null
                && Familiars.activeType(player) != type;
        FamiliarEntity familiar = Familiars.summon(player, type, Vec3.atCenterOf(altar).add(0, 1, 0));
        // Nothing is played or sent when summon yields null.
        if (familiar == null) return;

        level.playSound(null, altar, SoundEvents.ALLAY_AMBIENT_WITH_ITEM, SoundSource.NEUTRAL, 1.0f, 0.7f);
        level.playSound(null, altar, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.NEUTRAL, 1.0f, 1.2f);
        // Any bond above zero picks the returning wording.
        String returning = familiar.getBond() > 0 ? " It remembers you." : " It is yours.";
        // The third argument is the replacement note or an empty string when nothing was replaced.
        player.sendSystemMessage(Component.translatable("hollowmancy.binding_ritual.a_answers_the_call", type.displayName().toLowerCase(), returning, replacing ? " (Your other familiar returns to the wild. It will remember you too.)" : "")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        player.sendSystemMessage(Component.literal(familiar.statusLine()).withStyle(ChatFormatting.GRAY));
    }
}
