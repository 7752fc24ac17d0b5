package com.dalravo.hollowmancy.magic;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.item.ArcanistGear;
import com.dalravo.hollowmancy.item.Artifacts;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Corruption bleeds off slowly; the higher it is, the worse its symptoms: whispers,
 * then darkness, then wither and hunger. Wearing the crown suppresses the symptoms.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class CorruptionEvents {
    private static final String[] WHISPERS = {
            "...it sees you...", "...deeper...", "...the Hollow remembers your name...",
            "...give us more...", "...you were never meant to know this...",
            "...open the door..."
    };

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % 20 != 0) return;

        MagicData data = MagicHelper.get(player);
        int corruption = data.corruption();
        if (corruption <= 0) return;
        RandomSource random = player.getRandom();

        // Bleed-off: one point per configured interval; Arcanist gear may shorten it.
        int decayTicks = ArcanistGear.decayInterval(
                player, HollowmancyConfig.CORRUPTION_DECAY_SECONDS.get() * 20);
        if (player.tickCount % decayTicks < 20) {
            MagicHelper.set(player, data.withCorruption(corruption - 1));
        }

        // The crown shields its wearer from all symptoms below.
        if (Artifacts.hasCrown(player)) return;

        // Whispers
        if (corruption >= 25 && random.nextInt(60) == 0) {
            String whisper = WHISPERS[random.nextInt(WHISPERS.length)];
            player.displayClientMessage(Component.literal(whisper)
                    .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC), true);
            player.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.AMBIENT, 1f, 0.8f);
        }

        // The dark pressing in
        if (corruption >= 50 && random.nextInt(40) == 0) {
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 120, 0));
        }

        // Severe corruption: wither and hunger
        if (corruption >= 75 && random.nextInt(20) == 0) {
            player.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 0));
            player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 100, 0));
        }
    }
}
