package com.dalravo.hollowmancy.ending;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Plays the ending: titles, sounds and the Archmage advancement for nearby
 * players, a one-time reward on the first win, then the credits screen
 * after a short delay.
 */
@EventBusSubscriber(modid = "hollowmancy")
public class Ending {

    /** Max mana granted on the first win. */
    public static final int ARCHMAGE_MANA = 100;

    /** A pending credits-screen open: player UUID + ticks until it is sent. */
    private record Pending(UUID player, int ticks) {}

    private static final List<Pending> CREDITS = new ArrayList<>();

    /** Plays the ending for every player within 128 blocks of the given point. */
    public static void begin(ServerLevel level, Vec3 at) {
        var server = level.getServer();
        // A player who already has the advancement sees the replay titles and gets no reward.
        AdvancementHolder archmage = server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("hollowmancy", "archmage"));
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                new AABB(at, at).inflate(128))) {
            // Checked before the award below; once awarded, this would always be false. If the
            // advancement does not load, every run counts as a first win and repeats the reward.
            boolean firstTime = archmage == null
                    || !player.getAdvancements().getOrStartProgress(archmage).isDone();

            if (archmage != null) {
                player.getAdvancements().award(archmage, "unmade");
            }
            // Timings in ticks: 20 fade-in, 100 stay, 40 fade-out.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(20, 100, 40));
            // The subtitle goes before the title so the client shows both together when the title
            // arrives.
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                    (firstTime
                            ? Component.translatable("hollowmancy.ending.you_are_an_archmage")
                            : Component.translatable("hollowmancy.ending.again"))
                            .withStyle(ChatFormatting.GOLD)));
            player.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("hollowmancy.ending.the_hollow_is_silent")
                            .withStyle(ChatFormatting.DARK_PURPLE)));
            player.playNotifySound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.MASTER,
                    1.0f, 0.8f);
            player.playNotifySound(SoundEvents.END_PORTAL_SPAWN, SoundSource.MASTER, 0.6f, 0.8f);

            // First win only: raise max mana, reach at least stage 7, refill mana
            // and clear corruption.
            if (firstTime) {
                MagicData data = MagicHelper.get(player);
                var promoted = data.withMaxMana(data.maxMana() + ARCHMAGE_MANA);
                // The stage is only ever raised, never lowered.
                if (data.stage() < MagicStage.ARCHMAGE) {
                    promoted = promoted.withStage(MagicStage.ARCHMAGE);
                }
                // Mana is refilled to the new maximum. For example, max 50 becomes 150 and mana
                // becomes 150.
                MagicHelper.set(player, promoted
                        .withMana(promoted.maxMana())
                        .withCorruption(0));
                player.sendSystemMessage(Component.translatable("hollowmancy.ending.the_thing_that_listened_is_gone", ARCHMAGE_MANA)
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));

                // Queue the credits screen.
                CREDITS.add(new Pending(player.getUUID(), 160));
            }
        }
    }

    /**
     * Server tick: count down each pending entry (160 ticks, ~8 seconds), then
     * tell the client to open the credits screen.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (CREDITS.isEmpty()) return;

        List<Pending> due = new ArrayList<>();
        List<Pending> waiting = new ArrayList<>();
        // Each tick makes a copy with one less tick. An entry queued at 160 becomes due on the
        // tick it would reach 0, which is 160 ticks after queueing.
        for (Pending p : CREDITS) {
            (p.ticks() <= 1 ? due : waiting).add(new Pending(p.player(), p.ticks() - 1));
        }
        CREDITS.clear();
        CREDITS.addAll(waiting);

        for (Pending p : due) {
            // A player who has logged off gives null; their entry is dropped with nothing sent.
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(p.player());
            if (player != null) {
                PacketDistributor.sendToPlayer(player, CreditsPayload.INSTANCE);
            }
        }
    }

}
