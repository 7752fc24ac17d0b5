/*
 * Keeps each player's aura settings in one nested compound inside their persistent data, which the
 * tick handler, the clone handler and the command all read and write. On every server player tick,
 * every 100 ticks it checks whether to grant the Silent Seal after the archmage advancement is
 * done. Every 4 ticks, for visible non-spectators at Archmage stage with the config flag on and
 * their own switch not off, it spawns two circling motes, plus a ground rune every 60 ticks, in
 * the colour of the last-cast school. The command either toggles the switch or sets it directly.
 */
package com.dalravo.hollowmancy.archmage;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.fx.SpellFx;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.spell.MagicSchool;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Archmages glow — a faint spiral of the colour they last cast, seen by everyone nearby.
 * Reaching Archmage also hands over the Silent Seal, and /hollowmancy aura lets each
 * player switch their own off.
 */
@EventBusSubscriber(modid = "hollowmancy")
public final class ArchmageAura {

    private static final String KEY = "hollowmancy_archmage";
    private static final String OFF = "aura_off";
    private static final String SCHOOL = "aura_school";
    private static final String SEAL_GIVEN = "silent_seal_given";

    /**
     * The nested tag is created and stored before it is read, so callers that write into the
     * returned tag expect those writes to stay in the player's data.
     */
    private static CompoundTag data(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        if (!root.contains(KEY)) {
            root.put(KEY, new CompoundTag());
        }
        return root.getCompound(KEY);
    }

    /** Remember the school last cast, so the aura shows it. */
    public static void remember(ServerPlayer player, MagicSchool school) {
        data(player).putString(SCHOOL, school.getId());
    }

    /**
     * An id that matches no school, including that of a player who has never cast, falls back to
     * GENERAL.
     */
    private static MagicSchool school(ServerPlayer player) {
        String id = data(player).getString(SCHOOL);
        for (MagicSchool school : MagicSchool.values()) {
            if (school.getId().equals(id)) {
                return school;
            }
        }
        return MagicSchool.GENERAL;
    }

    /** True unless this player has switched their aura off. */
    public static boolean enabled(ServerPlayer player) {
        // The flag records "off" rather than "on", so a player with no stored flag reads as false
        // and therefore counts as enabled.
        return !data(player).getBoolean(OFF);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The seal check comes before the 4-tick, visibility and preference gates, so spectators,
        // invisible players and players who switched their aura off still receive it.
        if (player.tickCount % 100 == 0) {
            giveFirstSeal(player);
        }
        if (player.tickCount % 4 != 0 || player.isSpectator() || player.isInvisible()) {
            return;
        }
        if (!HollowmancyExtraConfig.get(HollowmancyExtraConfig.ARCHMAGE_AURA)
                || !ArchmageAura.enabled(player)) {
            return;
        }
        if (MagicHelper.get(player).stage() < MagicStage.ARCHMAGE) {
            return;
        }
        ServerLevel level = player.serverLevel();
        MagicSchool school = school(player);
        ParticleOptions mote = SpellFx.spark(school);
        // The angle grows 0.09 radians per tick, so one full orbit takes about 70 ticks (2π / 0.09
        // ≈ 69.8).
        double t = player.tickCount * 0.09;
        // Two motes circling at different heights.
        for (int i = 0; i < 2; i++) {
            // Adding i·π puts the two motes on opposite sides of the circle.
            double a = t + i * Math.PI;
            // (sin + 1) ranges from 0 to 2, so after scaling by 0.6 and adding 0.3 each mote bobs
            // between 0.3 and 1.5 blocks above the feet; the +i phase offset keeps the two motes
            // at different heights.
            double y = 0.3 + ((Math.sin(t * 0.7 + i) + 1.0) * 0.6);
            level.sendParticles(mote,
                    player.getX() + Math.cos(a) * 0.75,
                    player.getY() + y,
                    player.getZ() + Math.sin(a) * 0.75,
                    1, 0, 0, 0, 0);
        }
        // And every few seconds a rune on the ground.
        if (player.tickCount % 60 == 0 && player.onGround()) {
            level.sendParticles(SpellFx.rune(school), player.getX(), player.getY() + 0.05,
                    player.getZ(), 1, 0, 0, 0, 0);
        }
    }

    private static void giveFirstSeal(ServerPlayer player) {
        CompoundTag tag = data(player);
        if (tag.getBoolean(SEAL_GIVEN)) {
            return;
        }
        AdvancementHolder archmage = player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath(
                        "hollowmancy", "archmage"));
        // If the advancement is missing or not yet done, the method returns without setting the
        // flag, so the check repeats every 100 ticks.
        if (archmage == null || !player.getAdvancements().getOrStartProgress(archmage).isDone()) {
            return;
        }
        // The flag is set before the item is handed over, and onClone copies it, so the seal is
        // granted once and not again after respawn.
        tag.putBoolean(SEAL_GIVEN, true);
        ItemStack seal = new ItemStack(ArchmageItems.SILENT_SEAL.get());
        // When the inventory cannot take the seal, it is dropped at the player instead.
        if (!player.getInventory().add(seal)) {
            player.drop(seal, false);
        }
        player.sendSystemMessage(Component.translatable("hollowmancy.silent_seal.given")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.PLAYERS, 1.0F, 0.5F);
    }

    // Carry the school and preference over to the cloned player.
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        CompoundTag old = event.getOriginal().getPersistentData();
        // The tag is copied so the new entity does not share a tag object with the discarded one.
        if (old.contains(KEY)) {
            event.getEntity().getPersistentData().put(KEY, old.getCompound(KEY).copy());
        }
    }

    // --- /hollowmancy aura [on|off] ---

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // A bare "aura" flips the current setting; "aura true" or "aura false" sets it explicitly.
        event.getDispatcher().register(Commands.literal("hollowmancy")
                .then(Commands.literal("aura")
                        .executes(ctx -> set(ctx.getSource(),
                                !enabled(ctx.getSource().getPlayerOrException())))
                        .then(Commands.argument("on", BoolArgumentType.bool())
                                .executes(ctx -> set(ctx.getSource(),
                                        BoolArgumentType.getBool(ctx, "on"))))));
    }

    /**
     * The preference is stored even below Archmage, and only the reply differs; returning 1
     * reports one success to the dispatcher.
     */
    private static int set(CommandSourceStack source, boolean on) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        data(player).putBoolean(OFF, !on);
        String key = MagicHelper.get(player).stage() < MagicStage.ARCHMAGE
                ? "hollowmancy.aura.not_yet"
                : on ? "hollowmancy.aura.on" : "hollowmancy.aura.off";
        source.sendSuccess(() -> Component.translatable(key).withStyle(ChatFormatting.LIGHT_PURPLE), false);
        return 1;
    }

    private ArchmageAura() {
    }
}
