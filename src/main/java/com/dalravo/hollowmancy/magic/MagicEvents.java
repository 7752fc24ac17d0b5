/*
 * Server-side player handlers that resend the player's MagicData to the client on login, respawn
 * and dimension change. Once every 20 ticks they regenerate mana for players at AWAKENING or
 * later. On the same cadence they roll a chance to awaken a MUNDANE player who holds a Dull Shard
 * under rain and open sky. All reads and writes go through MagicHelper.get and set. Awakening
 * moves the stage to AWAKENING, which is the condition the regen handler waits for.
 */
package com.dalravo.hollowmancy.magic;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.item.ArcanistGear;
import com.dalravo.hollowmancy.item.Artifacts;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import vazkii.patchouli.api.PatchouliAPI;

/**
 * Player-facing magic behavior: syncing magic data to the client, mana regen, and the
 * awakening from stage 1 to stage 2.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class MagicEvents {

    /** Keeps the client's copy of the magic data in sync. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The instanceof check limits each sync handler to server-side players.
        if (event.getEntity() instanceof ServerPlayer player) MagicHelper.sync(player);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Respawn yields a new player entity carrying the magic data copied by copyOnDeath, so it
        // is synced again.
        if (event.getEntity() instanceof ServerPlayer player) MagicHelper.sync(player);
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) MagicHelper.sync(player);
    }

    // ---- Mana regeneration ----

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // At 20 ticks per second this runs once a second per player, phased by each player's own
        // tickCount.
        if (player.tickCount % 20 != 0) return;
        MagicData data = MagicHelper.get(player);
        if (data.stage() < MagicStage.AWAKENING) return;
        // Full mana skips the set, so nothing is written while the value cannot change.
        if (data.mana() >= data.maxMana()) return;

        int regen = HollowmancyConfig.MANA_REGEN.get();
        // Regen scales with max mana but never drops below the configured base. With base 2,
        // maxMana 300 gives 2*300/100 = 6, while maxMana 50 gives 1, so 2 is kept.
        regen = Math.max(regen, regen * data.maxMana() / 100);
        // The crown doubles the amount before gear adjusts it, so ArcanistGear receives the
        // doubled value.
        if (Artifacts.hasCrown(player)) regen *= 2;
        regen = ArcanistGear.regen(player, regen);
        // withMana clamps any overshoot to maxMana.
        MagicHelper.set(player, data.withMana(data.mana() + regen));
    }

    // ---- Awakening: stage 1 -> 2 with a Dull Shard in the rain ----

    @SubscribeEvent
    public static void onAwakeningCheck(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % 20 != 0) return;
        // Only MUNDANE players qualify, and awakening changes the stage, so it fires at most once
        // per player.
        if (MagicHelper.get(player).stage() != MagicStage.MUNDANE) return;
        ServerLevel level = player.serverLevel();
        if (!level.isRaining()) return;
        if (!level.canSeeSky(player.blockPosition())) return;

        boolean inMainHand = player.getMainHandItem().is(Hollowmancy.DULL_SHARD.get());
        boolean inOffHand = player.getOffhandItem().is(Hollowmancy.DULL_SHARD.get());
        if (!inMainHand && !inOffHand) return;

        // Chance per second in the open rain; higher during a thunderstorm.
        float chance = level.isThundering() ? 0.10f : 0.03f;
        // nextFloat is in [0,1), so a roll passes when it is at most the chance. That is about 3%
        // per second in rain and 10% in a thunderstorm.
        if (player.getRandom().nextFloat() > chance) return;

        // If both hands hold a shard, the main-hand stack is consumed.
        awaken(player, level, inMainHand ? player.getMainHandItem() : player.getOffhandItem());
    }

    private static void awaken(ServerPlayer player, ServerLevel level, ItemStack shard) {
        // The lightning bolt — purely cosmetic
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        // If creating the bolt fails, the effect is skipped but awakening still proceeds.
        if (bolt != null) {
            bolt.moveTo(player.getX(), player.getY(), player.getZ());
            // Visual-only means the bolt causes no fire or damage.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }

        // Shrinking the held stack in place removes exactly one shard.
        shard.shrink(1);

        MagicData data = MagicHelper.get(player);
        // Mana is filled to the current cap in the same update that raises the stage.
        MagicHelper.set(player, data.withStage(MagicStage.AWAKENING).withMana(data.maxMana()));

        player.sendSystemMessage(Component.translatable("hollowmancy.magic_events.the_shard_drinks_the_storm_and")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));

        ItemStack journal = PatchouliAPI.get().getBookStack(
                ResourceLocation.fromNamespaceAndPath("hollowmancy", "arcane_journal"));
        // The journal drops at the player's feet when the inventory cannot take it.
        if (!player.getInventory().add(journal)) player.drop(journal, false);
        // ...and the spellbook.
        ItemStack spellbook = new ItemStack(Hollowmancy.SPELLBOOK.get());
        // The spellbook follows the same rule: it is added to the inventory or dropped beside the
        // player.
        if (!player.getInventory().add(spellbook)) player.drop(spellbook, false);
        player.sendSystemMessage(Component.translatable("hollowmancy.magic_events.a_worn_journal_has_appeared_in")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
