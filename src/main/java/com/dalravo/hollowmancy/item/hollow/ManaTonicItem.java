/*
 * A drinkable item. use starts the drink at once, and after 32 ticks finishUsingItem runs on the
 * server. There it tops the player's mana up by at most RESTORE without passing maxMana, shows
 * particles and an action-bar line, and, outside creative, turns one tonic into a glass bottle.
 */
package com.dalravo.hollowmancy.item.hollow;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Mana Tonic: a draught brewed from the Hollow's essences. Drinking it restores
 * {@link #RESTORE} mana to an awakened player and leaves the bottle.
 */
public class ManaTonicItem extends Item {

    public static final int RESTORE = 50;

    public ManaTonicItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // startUsingInstantly only begins the hold-to-drink use; the effect comes when the use
        // completes in finishUsingItem.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.DRINK; }

    /**
     * 32 ticks, the same span as a vanilla potion.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 32; }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Non-player entities and the client side skip all of this and get the stack back
        // unchanged.
        if (entity instanceof ServerPlayer player) {
            // restored is the gap up to maxMana, capped at RESTORE: mana 80 of 100 gives 20, mana
            // 10 of 100 gives 50, and a full or unawakened player gets 0.
            MagicData data = MagicHelper.get(player);
            // Only an awakened mind holds the mana.
            int restored = data.stage() >= MagicStage.AWAKENING ? Math.min(RESTORE, data.maxMana() - data.mana()) : 0;
            if (restored > 0) {
                // The ServerLevel cast holds because this branch only runs for a ServerPlayer;
                // sendParticles makes nearby clients see the burst.
                MagicHelper.set(player, data.withMana(data.mana() + restored));
                ((ServerLevel) level).sendParticles(ParticleTypes.ENCHANT,
                        player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.4, 0.6, 0.4, 0.5);
            }
            // The tonic is spent even when nothing was restored; the zero case gets its own line
            // instead of a count.
            player.displayClientMessage(
                    (restored > 0
                            ? Component.translatable("hollowmancy.mana_tonic_item.mana_floods_back_into_you", restored)
                            : Component.translatable("hollowmancy.holy_water_item.it_tastes_of_nothing_at_all"))
                            .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC),
                    true);
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
                ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
                // When this was the last tonic, the bottle replaces it in the hand; otherwise it
                // goes to the inventory, or is dropped when that is full.
                if (stack.isEmpty()) return bottle;
                if (!player.getInventory().add(bottle)) player.drop(bottle, false);
            }
        }
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("hollowmancy.mana_tonic_item.restores_mana", RESTORE)
                .withStyle(ChatFormatting.LIGHT_PURPLE));
    }
}
