/*
 * Turns a use of Splash Holy Water into a thrown flask entity and supplies its tooltip, whose
 * numbers are read from the splash constants of HolyWaterItem. The use method plays the throw
 * sound, spawns the flask only on the server, and takes one item from the stack unless the player
 * builds instantly.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.entity.ThrownHolyWater;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Splash Holy Water: thrown like a splash potion. The flask ({@link ThrownHolyWater})
 * bursts where it lands and {@link HolyWaterItem#splash} does the rest.
 */
public class SplashHolyWaterItem extends Item {

	public SplashHolyWaterItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// nextFloat gives 0 to 1, so the divisor runs from 0.8 to 1.2 and the pitch from about
		// 0.33 to 0.5.
		level.playSound(null, player.getX(), player.getY(), player.getZ(),
			SoundEvents.SPLASH_POTION_THROW, SoundSource.PLAYERS, 0.5f, 0.4f / (level.random.nextFloat() * 0.4f + 0.8f));
		// The entity is made only on the server, which then sends it to clients.
		if (!level.isClientSide) {
			ThrownHolyWater flask = new ThrownHolyWater(level, player);
			flask.setItem(stack);
			// The throw follows the player's pitch and yaw, with -20 degrees added to the pitch to
			// aim it upward, speed 0.5 and inaccuracy 1.0.
			flask.shootFromRotation(player, player.getXRot(), player.getYRot(), -20.0f, 0.5f, 1.0f);
			level.addFreshEntity(flask);
		}
		// This runs on both sides, so the client's held stack shrinks at once; in instant-build
		// mode the flask is free.
		if (!player.getAbilities().instabuild) stack.shrink(1);
		// sidedSuccess gives SUCCESS on the client, so the arm swings, and CONSUME on the server.
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(
			Component.translatable("hollowmancy.splash_holy_water_item.splash_corruption", HolyWaterItem.SPLASH_CLEANSE)
				.withStyle(ChatFormatting.AQUA));
		// SPLASH_DAMAGE is cast to int, so any fractional part is dropped from the number shown.
		tooltip.add(
			Component.translatable("hollowmancy.splash_holy_water_item.burns_the_unholy", (int) HolyWaterItem.SPLASH_DAMAGE)
				.withStyle(ChatFormatting.GOLD));
	}
}
