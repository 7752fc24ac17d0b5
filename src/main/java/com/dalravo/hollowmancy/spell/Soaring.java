package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Soaring — a toggle-flight wind spell. While active, the player can fly; every
 * second drains mana (less with upgrades). When mana runs out, flight ends and
 * slow-falling covers the escape. Tier 1/2 is slower and a bit thirstier;
 * tier 3 glides faster and farther on the wind.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class Soaring {

    private static final String KEY = "hollowmancy_soaring";
    private static final float NORMAL_SPEED = 0.05f;
    private static final float FAST_SPEED = 0.07f;
    private static final int WARNING_SECONDS = 10;

    /**
     * Whether the player is currently soaring.
     */
    public static boolean isSoaring(Player player) {
        return player.getPersistentData().contains(KEY);
    }

    /**
     * The mana drained each second at a given tier.
     */
    public static int drainPerSecond(int tier) {
        return tier == 1 ? 3 : tier == 2 ? 2 : 1;
    }

    /**
     * Takes to the air.
     */
    public static void start(ServerPlayer player, int tier) {
        player.getPersistentData().putInt(KEY, tier);

        Abilities abilities = player.getAbilities();
        abilities.mayfly = true;
        abilities.setFlyingSpeed(tier >= 3 ? FAST_SPEED : NORMAL_SPEED);
        player.onUpdateAbilities();

        player.displayClientMessage(
                Component.translatable("hollowmancy.soaring.wind_gathers_beneath_you_double_tap")
                        .withStyle(ChatFormatting.AQUA), true);
        player.serverLevel().sendParticles(HollowmancyParticles.WIND.get(), player.getX(), player.getY() + 0.2,
                player.getZ(), 30, 0.6, 0.1, 0.6, 0.08);
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PHANTOM_FLAP,
                SoundSource.PLAYERS, 1.0f, 1.3f);
    }

    /**
     * Ends soaring. Unless the player is in creative or spectator mode, the wind dies
     * and they fall — with a cushion of slow-falling if they were still aloft.
     */
    public static void stop(ServerPlayer player, String message) {
        if (!isSoaring(player)) {
            return;
        }
        player.getPersistentData().remove(KEY);

        // Creative and spectator players keep their own flight abilities.
        if (!player.isCreative() && !player.isSpectator()) {
            Abilities abilities = player.getAbilities();
            boolean airborne = abilities.flying || !player.onGround();
            abilities.mayfly = false;
            abilities.flying = false;
            abilities.setFlyingSpeed(NORMAL_SPEED);
            player.onUpdateAbilities();

            if (airborne) {
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
            }
        }
        if (message != null) {
            player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.GRAY), true);
        }
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PHANTOM_FLAP,
                SoundSource.PLAYERS, 0.6f, 0.8f);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isSoaring(player)) {
            return;
        }
        // Creative and spectator players fly on their own; just drop the soaring tag.
        if (player.isCreative() || player.isSpectator()) {
            player.getPersistentData().remove(KEY);
            return;
        }
        Abilities abilities = player.getAbilities();
        if (!abilities.mayfly) {
            // Keep the toggle alive across whatever we let the game do to our abilities.
            abilities.mayfly = true;
            player.onUpdateAbilities();
        }
        if (!abilities.flying) {
            return;
        }

        // A faint trail of wind while flying.
        if (player.tickCount % 4 == 0) {
            player.serverLevel().sendParticles(HollowmancyParticles.WIND.get(), player.getX(), player.getY(),
                    player.getZ(), 1, 0.2, 0.05, 0.2, 0.0);
        }

        if (player.tickCount % 20 != 0) {
            return;
        }
        int tier = player.getPersistentData().getInt(KEY);
        int drain = drainPerSecond(tier);
        MagicData magic = MagicHelper.get(player);
        if (magic.mana() < drain) {
            stop(player, "Your mana runs dry. The wind lets you down gently.");
            return;
        }
        MagicHelper.set(player, magic.withMana(magic.mana() - drain));

        int secondsLeft = (magic.mana() - drain) / drain;
        if (secondsLeft <= WARNING_SECONDS && secondsLeft % 5 == 0) {
            player.displayClientMessage(
                    Component.translatable("hollowmancy.soaring.your_wings_falter_s_of_flight", secondsLeft)
                            .withStyle(ChatFormatting.GOLD), true);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player, null);
        }
    }
}
