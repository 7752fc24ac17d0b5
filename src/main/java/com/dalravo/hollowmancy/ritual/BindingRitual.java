/*
 * Summons the player's familiar of one FamiliarType at an altar with lit candles on the sides and
 * Amethyst Blocks on the diagonals. The constructor builds the id, name and description from the
 * type and registers both rings. perform notes whether a different familiar was active, summons
 * this one above the altar, then plays a sound and sends a call message followed by the familiar's
 * status line.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.familiar.FamiliarEntity;
import com.dalravo.hollowmancy.familiar.FamiliarType;
import com.dalravo.hollowmancy.familiar.Familiars;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Binds a familiar spirit to the player.
 */
public class BindingRitual extends Ritual {

    private final FamiliarType type;

    /**
     * The id is "bind_" plus the type's id and the offering comes from the type itself, so
     * offeringName only feeds the description text.
     */
    public BindingRitual(FamiliarType type, String offeringName) {
        super("bind_" + type.id(),
                "Binding: " + type.displayName(),
                "Offer " + offeringName + ". Four lit candles 2 out on each side, four Amethyst Blocks "
                        + "2 out on each diagonal. Calls a " + type.displayName() + " familiar to you.",
                3, type.offering(), 50);
        this.type = type;
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK);
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        // Read before summoning so the note describes the familiar the player had going in; it is
        // true only when some other type was active, not when the same type is called again.
        boolean replacing = Familiars.activeType(player) != null
                && Familiars.activeType(player) != type;
        // The familiar appears one block above the centre of the altar block.
        FamiliarEntity familiar = Familiars.summon(player, type, Vec3.atCenterOf(altar).add(0, 1, 0));
        // A null summon ends the ritual with no sound or messages.
        if (familiar == null) return;

        level.playSound(null, altar, SoundEvents.ALLAY_AMBIENT_WITH_ITEM, SoundSource.NEUTRAL, 1.0f, 0.9f);
        // Any bond above zero selects the returning wording.
        String returning = familiar.getBond() > 0 ? " It remembers you." : " It is yours.";
        player.sendSystemMessage(Component.translatable("hollowmancy.binding_ritual.a_answers_the_call", type.displayName().toLowerCase(), returning, replacing ? " (Your other familiar returns to the wild. It will remember you too.)" : "")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        player.sendSystemMessage(Component.literal(familiar.statusLine()).withStyle(ChatFormatting.GRAY));
    }
}
