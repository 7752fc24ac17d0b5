package com.dalravo.hollowmancy.spell;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The rule that some spells can never be learned from the book.
 *
 * <p>Two kinds come through here: crafted spells, and the tome-only spells listed in
 * {@link #TOME_ONLY}.
 */
public final class TomeSpells {
	private TomeSpells() {}

	/** Spells that cannot be learned through the normal learn request. */
	public static final Set<String> TOME_ONLY = Set.of("reflect");

	/** Refuses a learn of either kind, explaining why to the player. {@code true} means the caller
	 *  has been refused and must stop. */
	public static boolean refuse(ServerPlayer player, String id) {
		if (id.startsWith("craft_")) {
			player.displayClientMessage(Component.translatable("hollowmancy.tome_spells.crafted_spells_are_inscribed_on_scrolls")
					.withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC), true);
			return true;
		}

		if (!TOME_ONLY.contains(id))
			return false;

		player.displayClientMessage(Component.translatable("hollowmancy.tome_spells.this_spell_can_t_be_learned")
				.withStyle(ChatFormatting.AQUA, ChatFormatting.ITALIC), true);
		return true;
	}
}
