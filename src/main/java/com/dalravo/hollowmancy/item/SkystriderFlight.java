package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.spell.Soaring;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Flight while wearing Skystrider Boots, paid for in mana. Built on vanilla flight: the
 * boots grant {@code mayfly} on the server, mana drains only while actually flying, and once
 * the boots come off or mana runs dry the wearer is pulled back down.
 *
 * <p>Creative and spectator players are left alone; only the flag this class set is cleared.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class SkystriderFlight {

    private static final String KEY = "hollowmancy_skystrider";

    /** Mana drained per second while actually airborne in the boots. */
    public static final int DRAIN_PER_SECOND = 2;

    /** Whether the player has Skystrider Boots in the feet slot. */
    private static boolean wearingBoots(ServerPlayer player) {
        return player.getItemBySlot(EquipmentSlot.FEET).is(Hollowmancy.SKYSTRIDER_BOOTS.get());
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        boolean granted = player.getPersistentData().getBoolean(KEY);

        // Creative and spectator fly on their own terms already.
        if (player.isCreative() || player.isSpectator()) {
            if (granted) player.getPersistentData().remove(KEY);
            return;
        }

        // Soaring manages flight on its own; while it is active, step aside without
        // touching flight or mana either way.
        if (Soaring.isSoaring(player)) return;

        Abilities abilities = player.getAbilities();
        MagicData data = MagicHelper.get(player);
        boolean canFly = wearingBoots(player) && data.mana() >= DRAIN_PER_SECOND;

        if (!canFly) {
            if (granted) {
                String reason = wearingBoots(player)
                        ? "Your boots falter. The wind lets you down gently."
                        : null;
                land(player, reason);
            }
            return;
        }

        if (!abilities.mayfly) {
            abilities.mayfly = true;
            player.onUpdateAbilities(); // tell the client it may fly now
        }
        player.getPersistentData().putBoolean(KEY, true);

        if (!abilities.flying) return;

        // The boots are on, mana is there — only *being airborne* draws, so idling on the
        // ground in a pair of flight boots costs nothing but the boots themselves.
        if (player.tickCount % 4 == 0) {
            player.serverLevel().sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY(), player.getZ(),
                    1, 0.15, 0.02, 0.15, 0.0);
        }
        if (player.tickCount % 20 == 0) {
            MagicHelper.set(player, data.withMana(data.mana() - DRAIN_PER_SECOND));
        }
    }

    /** Pulls the wearer out of flight. A soft landing only means anything mid-air. */
    private static void land(ServerPlayer player, String message) {
        player.getPersistentData().remove(KEY);

        Abilities abilities = player.getAbilities();
        boolean airborne = abilities.flying || !player.onGround();
        abilities.mayfly = false;
        abilities.flying = false;
        player.onUpdateAbilities();

        if (airborne) {
            // Slow falling only means anything if there's a fall to catch.
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
        }
        if (message != null) {
            player.displayClientMessage(Component.literal(message).withStyle(ChatFormatting.GRAY), true);
        }
    }
}
