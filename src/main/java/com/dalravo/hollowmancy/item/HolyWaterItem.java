/*
 * Gives holy water two uses that share one effect: lowering corruption and clearing Darkness.
 * Drinking runs through use, which starts a 32-tick drink, and then through finishUsingItem on the
 * server. That step lowers the player's corruption by a configured amount, clears Darkness, starts
 * a cooldown and hands back a glass bottle. splash is a static entry point that takes a level, a
 * point and a thrower. It cleanses corrupted players nearby and hurts non-player mobs whose type
 * carries the unholy tag.
 */
package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holy Water: the Church's tool. As a drink it cleanses corruption and breaks the Shadow's whispers.
 * Flung as a splash it burns the unnatural and purges the corrupted in its arc.
 */
public class HolyWaterItem extends Item {

	/**
	 * Fixed amount shown in the tooltip, while drinking subtracts the configured
	 * HOLY_WATER_CLEANSE value.
	 */
	public static final int DRINK_CLEANSE = 15;
	/**
	 * Corruption removed from each player caught in a splash, floored at zero: 5 corruption minus
	 * 8 leaves 0.
	 */
	public static final int SPLASH_CLEANSE = 8;
	/**
	 * Damage dealt to each unholy non-player in the splash area; at 2 health per heart this is
	 * four hearts.
	 */
	public static final float SPLASH_DAMAGE = 8.0f;
	/**
	 * Cooldown in ticks after a drink; at 20 ticks per second, 600 is 30 seconds.
	 */
	public static final int DRINK_COOLDOWN = 600;

	/**
	 * Entity type tag hollowmancy:unholy; its members come from data rather than code, and splash
	 * damages only non-player entities of these types.
	 */
	public static final TagKey<EntityType<?>> UNHOLY = TagKey.create(Registries.ENTITY_TYPE,
		ResourceLocation.fromNamespaceAndPath("hollowmancy", "unholy"));

	public HolyWaterItem(Properties properties) {
		super(properties);
	}

	// ---- drinking ----
	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		// Starts the drinking use at once; the game calls finishUsingItem after getUseDuration
		// ticks if the player keeps holding use.
		return ItemUtils.startUsingInstantly(level, player, hand);
	}

	@Override
	public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.DRINK; }

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		// Only server players are affected; on the client or for any other living entity the stack
		// comes back untouched.
		if (entity instanceof ServerPlayer player) {
			MagicData data = MagicHelper.get(player);
			// Floors at zero: corruption 20 with a cleanse of 15 leaves 5, while 10 leaves 0
			// rather than -5.
			int remaining = Math.max(0, data.corruption() - HollowmancyConfig.HOLY_WATER_CLEANSE.get());
			MagicHelper.set(player, data.withCorruption(remaining));
			// The Shadow's hold on the dark is cut too — the darkness lifts entirely
			player.removeEffect(MobEffects.DARKNESS);
			player.getCooldowns().addCooldown(this, DRINK_COOLDOWN);
			// The message depends on whether data held any corruption, so drinking with none still
			// clears Darkness and starts the cooldown but says it tastes of nothing.
			player.displayClientMessage(
				(data.corruption() > 0
					? Component.translatable("hollowmancy.holy_water_item.the_water_runs_clean_through_you", remaining)
					: Component.translatable("hollowmancy.holy_water_item.it_tastes_of_nothing_at_all"))
					.withStyle(ChatFormatting.AQUA, ChatFormatting.ITALIC),
				true);
			((ServerLevel) level).sendParticles(ParticleTypes.END_ROD,
				player.getX(), player.getY() + 1.0, player.getZ(), 12, 0.4, 0.6, 0.4, 0.02);
			// Creative players keep the holy water and get no empty bottle.
			if (!player.getAbilities().instabuild) {
				stack.shrink(1);
				ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
				// When the last one is drunk, the returned bottle takes its place in the hand;
				// otherwise the bottle goes into the inventory, or drops at the player's feet if
				// the inventory is full.
				if (stack.isEmpty()) return bottle;
				if (!player.getInventory().add(bottle)) player.drop(bottle, false);
			}
		}
		return stack;
	}

	// ---- splashing ----
	public static void splash(ServerLevel level, Vec3 pos, Entity thrower) {
		AABB area = AABB.ofSize(pos, 8.0, 4.0, 8.0);
		// The 8 by 4 by 8 box is centred on pos, so it reaches 4 blocks out horizontally and 2 up
		// and down; only living entities that are still alive are visited.
		for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, area, LivingEntity::isAlive)) {
			// Players are handled before the tag check, so the splash never damages a player; the
			// thrower is cleansed too if inside the box.
			if (victim instanceof ServerPlayer player) {
				// Friend or foe, the Church's water cleanses the corrupted
				MagicData data = MagicHelper.get(player);
				if (data.corruption() > 0) {
					MagicHelper.set(player, data.withCorruption(Math.max(0, data.corruption() - SPLASH_CLEANSE)));
					player.removeEffect(MobEffects.DARKNESS);
				}
			} else if (victim.getType().is(UNHOLY)) {
				// The thrower is passed as both the direct and the causing entity of the magic
				// damage; the smoke puff is placed at mid-height of the victim's box.
				victim.hurt(level.damageSources().indirectMagic(thrower, thrower), SPLASH_DAMAGE);
				level.sendParticles(ParticleTypes.SMOKE,
					victim.getX(), victim.getY() + victim.getBbHeight() / 2.0f, victim.getZ(),
					15, 0.3, 0.4, 0.3, 0.02);
			}
		}
		// A null player means every nearby client hears the chime, the thrower included, and it
		// plays even when nothing was hit.
		level.playSound(null, pos.x, pos.y, pos.z,
			SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 1.5f, 1.6f);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(
			Component.translatable("hollowmancy.holy_water_item.drink_corruption", DRINK_CLEANSE)
				.withStyle(ChatFormatting.AQUA));
	}
}
