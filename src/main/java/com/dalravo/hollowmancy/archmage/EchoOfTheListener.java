/*
 * Turns an ordinary Listener into a boss "Echo" and drives its behaviour; all shared state lives
 * in entity tags, not in fields. empower marks the Listener, raises its health, armour and
 * toughness, and gives it lasting effects. On each server tick, a tagged Listener gives off
 * particles and sometimes summons tagged Shades around nearby survival players, up to a cap.
 * Summoned Shades are removed once they reach a tick age. defeated drops the loot, clears nearby
 * summoned Shades and shows nearby players an advancement, title, chat message and sound.
 */
package com.dalravo.hollowmancy.archmage;

import com.dalravo.hollowmancy.entity.Listener;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.entity.hollow.HollowShade;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "hollowmancy")
public final class EchoOfTheListener {

    /** Marks an Echo. Echoes are ordinary Listeners carrying this tag. */
    public static final String TAG = "hollowmancy.echo";
    /** Marks a Shade that an Echo summoned. */
    public static final String SHADE_TAG = "hollowmancy.echo_shade";

    /**
     * Used both as the base maximum health and as the starting health, so the Echo begins at full
     * health.
     */
    public static final double HEALTH = 1800.0;
    public static final double ARMOR = 14.0;
    /**
     * Compared with the Shade's tickCount, so at 20 ticks per second a Shade lasts 60 seconds.
     */
    private static final int SHADE_LIFE = 1200;     // ticks before a summoned Shade fades
    /**
     * Cap on tagged Shades counted within 64 blocks of the Echo, not a count per Echo.
     */
    private static final int MAX_SHADES = 8;

    /**
     * Echo status depends only on the tag, so any Listener carrying TAG is treated as an Echo.
     */
    public static boolean isEcho(Entity entity) {
        return entity.getTags().contains(TAG);
    }

    /** Turns a spawned Listener into the Echo. */
    public static void empower(Listener echo) {
        echo.addTag(TAG);
        echo.setCustomName(Component.translatable("entity.hollowmancy.listener_echo")
                .withStyle(ChatFormatting.DARK_PURPLE));
        // If an attribute is missing, its value is skipped and the default stays.
        AttributeInstance hp = echo.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) hp.setBaseValue(HEALTH);
        AttributeInstance armor = echo.getAttribute(Attributes.ARMOR);
        if (armor != null) armor.setBaseValue(ARMOR);
        AttributeInstance toughness = echo.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughness != null) toughness.setBaseValue(6.0);
        // Must run after the maximum health is raised, because setHealth clamps to the current
        // maximum.
        echo.setHealth((float) HEALTH);
        // A duration of -1 makes the effect infinite; amplifier 1 gives Strength II and 0 gives
        // Resistance I, with no ambient flag and hidden particles.
        echo.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, -1, 1, false, false));
        echo.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, -1, 0, false, false));
    }

    /** Called when an Echo falls: drops + fanfare. */
    public static void defeated(ServerLevel level, Listener echo) {
        // Guaranteed drops.
        echo.spawnAtLocation(new ItemStack(ArchmageItems.ECHO_HEART.get()));
        // Both items drop on every defeat, with no loot table or random roll.
        echo.spawnAtLocation(new ItemStack(ArchmageItems.SILENT_SEAL.get()));

        level.sendParticles(HollowmancyParticles.VOID_WISP.get(), echo.getX(), echo.getY() + 1.5,
                echo.getZ(), 200, 2.0, 2.0, 2.0, 0.2);
        level.sendParticles(HollowmancyParticles.RING_VOID.get(), echo.getX(), echo.getY() + 1.0,
                echo.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
        // Its memories go with it.
        for (HollowShade shade : level.getEntitiesOfClass(HollowShade.class,
                echo.getBoundingBox().inflate(96), s -> s.getTags().contains(SHADE_TAG))) {
            // Shades are cleared within 96 blocks, which is wider than the 64-block range used for
            // the cap; any farther away remain until SHADE_LIFE removes them.
            level.sendParticles(HollowmancyParticles.VOID_WISP.get(), shade.getX(),
                    shade.getY() + 1.0, shade.getZ(), 12, 0.3, 0.5, 0.3, 0.05);
            shade.discard();
        }

        // If the advancement is not loaded, the lookup gives null; the award is then skipped, but
        // the title, message and sound still play.
        AdvancementHolder silenced = level.getServer().getAdvancements().get(
                ResourceLocation.fromNamespaceAndPath("hollowmancy", "echo_silenced"));
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                echo.getBoundingBox().inflate(128))) {
            if (silenced != null) player.getAdvancements().award(silenced, "silenced");
            // Timings are 20 ticks fade-in, 80 ticks on screen and 30 ticks fade-out; the subtitle
            // is sent before the title because the title packet is what shows both.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(20, 80, 30));
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable("hollowmancy.echo.subtitle").withStyle(ChatFormatting.GOLD)));
            player.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("hollowmancy.echo.title")
                            .withStyle(ChatFormatting.DARK_PURPLE)));
            player.sendSystemMessage(Component.translatable("hollowmancy.echo.defeated")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
            player.playNotifySound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.MASTER,
                    1.0f, 1.1f);
        }
    }

    // ---- Tick handling -----------------------------------------------------------------------

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        // Client-side ticks stop here, so summons, expiry and particles run only on the server.
        if (!(entity.level() instanceof ServerLevel level)) return;

        if (entity instanceof Listener listener) {
            tickListener(level, listener);
        } else if (entity instanceof HollowShade shade) {
            if (shade.getTags().contains(SHADE_TAG) && shade.tickCount > SHADE_LIFE) {
                level.sendParticles(HollowmancyParticles.VOID_WISP.get(), shade.getX(),
                        shade.getY() + 1.0, shade.getZ(), 12, 0.3, 0.5, 0.3, 0.05);
                shade.discard();
            }
        }
    }

    private static void tickListener(ServerLevel level, Listener listener) {
        if (!listener.isAlive()) return;
        boolean echo = isEcho(listener);
        // Fraction of health remaining, from 0 to 1, used to pick the summon rate.
        float share = listener.getHealth() / listener.getMaxHealth();

        if (echo) {
            // Faint motes every half second.
            int every = share < 0.33f ? 200 : 300;   // summons come faster as it falls
            int count = share < 0.33f ? 3 : 2;
            // Every 10 ticks, which is half a second.
            if (listener.tickCount % 10 == 0) {
                level.sendParticles(HollowmancyParticles.VOID_WISP.get(), listener.getX(),
                        listener.getY() + 1.8, listener.getZ(), 3, 0.8, 0.8, 0.8, 0.02);
            }
            // Fires at mid-period: with every=300 at tickCount 150, 450 and so on; with every=200
            // at 100, 300 and so on.
            if (listener.tickCount % every != every / 2) return;

            List<ServerPlayer> players = level.getEntitiesOfClass(ServerPlayer.class,
                    listener.getBoundingBox().inflate(48),
                    p -> p.isAlive() && !p.isSpectator() && !p.isCreative());
            // With no eligible player nearby, nothing is summoned and no sound plays.
            if (players.isEmpty()) return;
            int present = level.getEntitiesOfClass(HollowShade.class,
                    listener.getBoundingBox().inflate(64),
                    s -> s.getTags().contains(SHADE_TAG)).size();
            // For example, 7 Shades present leaves room 1, so only one Shade spawns even when
            // count is 3.
            int room = Math.max(0, MAX_SHADES - present);
            for (int i = 0; i < Math.min(count, room); i++) {
                // Targets cycle through the players; with two players and three Shades the order
                // is player 0, player 1, player 0.
                ServerPlayer target = players.get(i % players.size());
                HollowShade shade = HollowCreatures.HOLLOW_SHADE.get().create(level);
                // If creation fails, that slot is skipped, and the loop does not retry it.
                if (shade == null) continue;
                double angle = level.random.nextDouble() * Math.PI * 2;
                // The Shade is placed on a circle of radius 5 around its target.
                double x = target.getX() + Math.cos(angle) * 5;
                double z = target.getZ() + Math.sin(angle) * 5;
                // Snap to the ground there if it is close to the target's height.
                BlockPos ground = level.getHeightmapPos(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        BlockPos.containing(x, target.getY(), z));
                // The heightmap top is used only when it is within 6 blocks of the target's
                // height. With the target at y=64, ground at 66 gives 66; ground at 90, such as
                // the surface above a cave, falls back to 64.
                double y = Math.abs(ground.getY() - target.getY()) < 6
                        ? ground.getY() : target.getY();
                shade.moveTo(x, y, z, level.random.nextFloat() * 360, 0);
                // Tagged before it is added to the world, so it counts toward the cap and expires
                // on schedule.
                shade.addTag(SHADE_TAG);
                shade.finalizeSpawn(level, level.getCurrentDifficultyAt(shade.blockPosition()),
                        MobSpawnType.MOB_SUMMONED, null);
                shade.setTarget(target);
                level.addFreshEntity(shade);
                level.sendParticles(HollowmancyParticles.RING_VOID.get(), x, y + 0.1, z, 1,
                        0.0, 0.0, 0.0, 0.0);
                level.sendParticles(HollowmancyParticles.VOID_WISP.get(), x, y + 1.0, z, 20,
                        0.3, 0.8, 0.3, 0.05);
            }
            // Plays whenever there was room, even if every creation failed.
            if (room > 0) {
                level.playSound(null, listener.getX(), listener.getY(), listener.getZ(),
                        SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 2.0f, 0.4f);
            }
        }
    }

    /**
     * Only static members, so the class is never instantiated.
     */
    private EchoOfTheListener() {}
}
