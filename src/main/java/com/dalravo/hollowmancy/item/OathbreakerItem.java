/*
 * A netherite-tier sword that adds MANA_PER_HIT mana to a server-side player each time hurtEnemy
 * runs, clamped to the player's maximum, then hands the hit to SwordItem unchanged. It always
 * shows the enchantment glint, and its tooltip shows the per-hit amount.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;

/**
 * A netherite-tier sword that feeds on violence: every struck blow leaches mana back into the wielder.
 */
public class OathbreakerItem extends SwordItem {

	public static final int MANA_PER_HIT = 3;

	public OathbreakerItem(Properties properties) {
		// The 4 is added to the tier's damage bonus and -2.4 is the attack-speed modifier.
		super(Tiers.NETHERITE, properties.attributes(
			SwordItem.createAttributes(Tiers.NETHERITE, 4, -2.4f)));
	}

	@Override
	public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		// Only server players gain mana; mobs wielding it and client-side calls skip straight to
		// the base behavior.
		if (attacker instanceof ServerPlayer player) {
			MagicData data = MagicHelper.get(player);
			// At full mana nothing is written; otherwise the gain is clamped, so mana 98 of 100
			// becomes 100, a gain of only 2.
			if (data.mana() < data.maxMana()) {
				MagicHelper.set(player, data.withMana(Math.min(data.maxMana(), data.mana() + MANA_PER_HIT)));
			}
		}
		// The base result is returned whether or not mana was granted.
		return super.hurtEnemy(stack, target, attacker);
	}

	/**
	 * The glint shows without any enchantment.
	 */
	@Override public boolean isFoil(ItemStack stack) { return true; }

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.translatable("hollowmancy.oathbreaker_item.every_hit_restores_mana", MANA_PER_HIT).withStyle(ChatFormatting.LIGHT_PURPLE));
		tooltip.add(Component.translatable("hollowmancy.oathbreaker_item.he_broke_every_oath_but_one").withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
	}
}
