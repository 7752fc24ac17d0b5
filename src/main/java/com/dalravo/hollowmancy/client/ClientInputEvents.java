/*
 * Polls three keybinds after each client tick, reading the local player's magic attachment. A cast
 * press goes through tryCast, which checks the cooldown mirror in ClientSpellState and then sends
 * only the spell id to the server. The cycle key opens the spell wheel, and the spellbook key
 * checks the magic stage and the inventory before opening the book.
 */
package com.dalravo.hollowmancy.client;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.magic.ModAttachments;
import com.dalravo.hollowmancy.network.CastSpellPayload;
import com.dalravo.hollowmancy.spell.Spell;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client-side input: casting, cycling, and the spellbook key. */
@EventBusSubscriber(modid = "hollowmancy", value = Dist.CLIENT)
public class ClientInputEvents {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // On the title screen or during a world load, player or level is null, and both getData
        // and tryCast's game-time read need them.
        if (mc.player == null || mc.level == null) return;
        MagicData data = mc.player.getData(ModAttachments.MAGIC);

        // The while loop drains every press queued since the last tick, so two quick presses send
        // two cast attempts.
        while (ModKeybinds.CAST_SPELL.consumeClick()) {
            Spell spell = ClientSpellState.getSelected(data);
            if (spell != null) tryCast(mc, spell);
        }

        while (ModKeybinds.CYCLE_SPELL.consumeClick()) {
            // A press made while another screen is open is still consumed, and it does nothing.
            if (mc.screen == null) mc.setScreen(new SpellWheelScreen(data));
        }

        while (ModKeybinds.OPEN_SPELLBOOK.consumeClick()) {
            // Below AWAKENING the key does nothing and shows no message.
            if (data.stage() >= MagicStage.AWAKENING) {
                // Requires the spellbook in inventory
                if (mc.player.getInventory().contains(new ItemStack(Hollowmancy.SPELLBOOK.get()))) {
                    SpellbookClient.open();
                } else {
                    // Passing true shows the message in the action bar instead of the chat.
                    mc.player.displayClientMessage(Component.translatable("hollowmancy.client_input_events.you_need_your_spellbook_with_you").withStyle(ChatFormatting.GRAY), true);
                }
            }
        }

    }

    public static void tryCast(Minecraft mc, Spell spell) {
        // The remaining time is counted in ticks of world game time.
        int remaining = ClientSpellState.cooldownRemaining(spell.getId(), mc.level.getGameTime());
        // While channeling, the cast goes to the server even if a cooldown is mirrored here;
        // the server decides.
        if (remaining > 0 && !ClientSpellState.isChanneling()) {
            // Divides by 20.0 to turn ticks into seconds, at 20 ticks per second. For example, 30
            // ticks shows "1.5".
            mc.player.displayClientMessage(Component.translatable("hollowmancy.focus_wand_item.is_recharging_s", spell.getName(), String.format("%.1f", remaining / 20.0)).withStyle(ChatFormatting.GRAY), true);
            return;
        }
        PacketDistributor.sendToServer(new CastSpellPayload(spell.getId()));
    }

    /** On leaving a world, forget every mirrored cooldown and the active channel, so the next
     *  world does not inherit them. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientSpellState.clearCooldowns();
    }
}
