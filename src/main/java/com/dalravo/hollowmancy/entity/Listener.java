/*
 * Runs a wither-based boss on the server. Each AI step finds players within 48 blocks, derives a
 * phase from health, and fires timed attacks keyed to tickCount. Void rain is queued as Eruption
 * records and resolved in later ticks by tickVoidRain, which runs before the empty-target return
 * so pending eruptions still land after players leave. Death either hands off to the echo logic or
 * starts the ending. A nested event subscriber blocks griefing by the boss and by skulls it owns.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.archmage.EchoOfTheListener;
import com.dalravo.hollowmancy.ending.Ending;
import com.dalravo.hollowmancy.entity.hollow.HollowShade;
import com.dalravo.hollowmancy.entity.hollow.HollowSummons;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.sound.ModSounds;
import com.dalravo.hollowmancy.spell.Spell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;

/**
 * The Listener — a wither-based boss. It speaks rarely, to the players around it.
 *
 * <p>Three phases, by remaining health:</p>
 * <ol>
 *   <li>Pulls players toward itself and darkens them.</li>
 *   <li>Adds void rain under the players and summons echoes.</li>
 *   <li>Adds mana drain and "unmake", which hurts and corrupts.</li>
 * </ol>
 *
 * <p>It cannot grief the world.</p>
 */
public class Listener extends WitherBoss {

    /**
     * Pending eruptions. customServerAiStep adds them and tickVoidRain removes each one once its
     * due game time is reached.
     */
    private final List<Eruption> voidRain = new ArrayList<>();
    /**
     * Zero means not yet set. The first step adopts the current health band silently. After that,
     * phase only rises because it is replaced only by a higher newPhase, so healing never lowers
     * it.
     */
    private int phase = 0;
    /**
     * Ensures the greeting is spoken once per boss instance, on the first step where a target
     * exists.
     */
    private boolean greeted = false;

    public Listener(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        this.xpReward = 2000;
    }

    /**
     * Starts from the vanilla wither attributes and overrides health, armor and follow range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return WitherBoss.createAttributes()
                .add(Attributes.MAX_HEALTH, 900.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!(this.level() instanceof ServerLevel level)) return;

        // Phases: 1 above two thirds, 2 above one third, 3 below.
        List<ServerPlayer> targets = level.getEntitiesOfClass(ServerPlayer.class,
                this.getBoundingBox().inflate(48.0),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative());
        // With 900 max health, the thresholds are 594 and 297. At 600 health the phase is 1, at
        // 400 it is 2, and at exactly 297 it is 3 because the comparisons are strict.
        int newPhase = getHealth() > getMaxHealth() * 0.66f ? 1
                : getHealth() > getMaxHealth() * 0.33f ? 2 : 3;
        if (phase == 0) phase = newPhase;

        if (!greeted && !targets.isEmpty()) {
            greeted = true;
            speak("I LISTENED TO THEM. NOW I LISTEN TO YOU.");
        }
        // If health drops across both thresholds between steps, phase jumps from 1 to 3 and only
        // the phase-3 line is spoken.
        if (newPhase > phase) {
            phase = newPhase;
            speak(phase == 2 ? "THE CIRCLE SPOKE. I ANSWERED." : "WITHOUT ME THERE IS ONLY SILENCE.");
            level.playSound(null, getX(), getY(), getZ(), ModSounds.LISTENER_ROAR.get(), SoundSource.HOSTILE, 3F, 1F);
        }

        tickVoidRain(level);
        if (targets.isEmpty()) return;

        // Pull: drag players toward itself, darken them, then the sonic charge.
        if (tickCount % 240 == 0) {
            for (ServerPlayer p : targets) {
                // Unit vector toward the boss scaled to 1.2. The vertical part is raised to at
                // least 0.3, so players are lifted even when the boss is below them.
                Vec3 to = position().subtract(p.position()).normalize().scale(1.2);
                p.setDeltaMovement(to.x, Math.max(0.3, to.y), to.z);
                // Setting hurtMarked makes the server send the new velocity to the client. Without
                // it the pull would not show on the player's side.
                p.hurtMarked = true;
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0));
            }
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 2.5F, 0.5F);
        }

        // Void rain: delayed eruptions under each player.
        if (phase >= 2 && tickCount % 160 == 80) {
            long due = level.getGameTime() + 30L;
            // Each eruption keeps the player's position at queue time, so a player who moves
            // within the 30 ticks escapes it.
            for (ServerPlayer p : targets) voidRain.add(new Eruption(p.position(), due));
        }

        // Echoes: Hollow Cultists and Hollow summons around the first target.
        if (phase >= 2 && tickCount % 400 == 200) {
            // Only the first player in the query result is used as the anchor.
            summonEchoes(level, targets.get(0));
        }

        // Phase 3: mana drain and unmake.
        if (phase >= 3) {
            // Once per 20 ticks, each target with positive mana loses 4.
            if (tickCount % 20 == 0) {
                for (ServerPlayer p : targets) {
                    MagicData d = MagicHelper.get(p);
                    if (d.mana() > 0) MagicHelper.set(p, d.withMana(d.mana() - 4));
                }
            }
            // Every 200 ticks, offset by 100, so it never shares a tick with the mana drain.
            if (tickCount % 200 == 100) {
                for (ServerPlayer p : targets) unmake(level, p);
            }
        }
    }

    /**
     * A fixed world position and the game time at which it erupts.
     */
    private record Eruption(Vec3 pos, long due) {}

    private void tickVoidRain(ServerLevel level) {
        long now = level.getGameTime();
        Iterator<Eruption> it = voidRain.iterator();
        while (it.hasNext()) {
            Eruption e = it.next();
            // Before the due time, every third game tick draws six particle layers at heights 0,
            // 2, 4, 6, 8 and 10 above the position.
            if (now < e.due()) {
                if (now % 3L == 0L) {
                    for (int y = 0; y < 12; y += 2)
                        level.sendParticles(ParticleTypes.REVERSE_PORTAL, e.pos().x, e.pos().y + y, e.pos().z, 2, 0.3, 0.1, 0.3, 0);
                }
                continue;
            }
            // Removing through the iterator avoids a ConcurrentModificationException while looping
            // over voidRain.
            it.remove();
            level.sendParticles(ParticleTypes.SQUID_INK, e.pos().x, e.pos().y + 1, e.pos().z, 40, 0.4, 1.5, 0.4, 0.05);
            level.playSound(null, e.pos().x, e.pos().y, e.pos().z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 1F, 0.6F);
            // Hits living entities in a 3 by 5 by 3 box centred on the eruption. The boss, vexes,
            // Hollow shades and Hollow cultists are excluded.
            for (LivingEntity v : level.getEntitiesOfClass(LivingEntity.class,
                    AABB.ofSize(e.pos(), 3.0, 5.0, 3.0),
                    v -> v != this && v.isAlive() && !(v instanceof Vex) && !(v instanceof HollowShade) && !(v instanceof HollowCultist))) {
                v.hurt(damageSources().indirectMagic(this, this), 10.0f);
                // Adds 0.8 to existing vertical velocity rather than replacing it, so the victim
                // is launched upward.
                v.setDeltaMovement(v.getDeltaMovement().add(0, 0.8, 0));
                v.hurtMarked = true;
            }
        }
    }

    /**
     * Runs twice with mirrored offsets. Cultists appear 4 blocks east and west of the target, and
     * summons appear 3 blocks west and east, both 3 blocks south, with 600 as the last argument.
     */
    private void summonEchoes(ServerLevel level, ServerPlayer target) {
        for (int i = 0; i < 2; i++) {
            HollowCultist cultist = ModEntities.HOLLOW_CULTIST.get().create(level);
            // create may return null. In that case the cultist is skipped, but the summons for
            // that iteration still happens.
            if (cultist != null) {
                cultist.moveTo(target.getX() + (i == 0 ? 4 : -4), target.getY(), target.getZ(), 0, 0);
                cultist.setTarget(target);
                level.addFreshEntity(cultist);
            }
            HollowSummons.summon(level, this, target, target.getX() + (i == 0 ? -3 : 3), target.getY(), target.getZ() + 3, 600);
        }
        level.playSound(null, getX(), getY(), getZ(), ModSounds.LISTENER_SUMMON.get(), SoundSource.HOSTILE, 2F, 1F);
    }

    /** "Unmake": a lance of void particles to the player, who is hurt and gains corruption. */
    private void unmake(ServerLevel level, ServerPlayer p) {
        // The lance starts two blocks above the boss's feet and ends at the player's eyes.
        Vec3 from = position().add(0, 2.0, 0);
        Vec3 to = p.getEyePosition();
        Vec3 dir = to.subtract(from);
        // Particles start 1 block out and are spaced 0.4 apart. At a distance of 5, d runs 1.0,
        // 1.4 and so on up to 4.6, giving 10 particles.
        for (double d = 1.0; d < dir.length(); d += 0.4) {
            Vec3 pt = from.add(dir.normalize().scale(d));
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, pt.x, pt.y, pt.z, 1, 0, 0, 0, 0);
        }
        p.hurt(damageSources().indirectMagic(this, this), 12.0f);
        MagicData d = MagicHelper.get(p);
        // Each unmake adds 3 corruption on top of the 12 damage.
        MagicHelper.set(p, d.withCorruption(d.corruption() + 3));
    }

    /**
     * Casts level() to ServerLevel. Both callers reach it only after confirming the level is a
     * ServerLevel.
     */
    private void speak(String line) {
        level().playSound(null, getX(), getY(), getZ(), ModSounds.LISTENER_SPEAK.get(), SoundSource.HOSTILE, 3F, 1F);
        // Sent only to players within 96 blocks.
        for (ServerPlayer p : ((ServerLevel) level()).getEntitiesOfClass(ServerPlayer.class,
                getBoundingBox().inflate(96.0))) {
            // The translation key is built from Spell.slug of the line, and the literal line is
            // the fallback text.
            p.sendSystemMessage(Component.translatableWithFallback(
                    "hollowmancy.listener.say." + Spell.slug(line), line)
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
    }

    @Override
    public void die(DamageSource source) {
        // Read before super.die, which may set dead. A repeated die call then skips the ending and
        // echo handling.
        boolean haveAlreadyDied = this.dead;
        super.die(source);
        // Only react to the first death.
        if (!haveAlreadyDied && level() instanceof ServerLevel level) {
            // An echo reports its defeat instead of starting the ending.
            if (EchoOfTheListener.isEcho(this)) {
                speak("...an echo of an echo...");
                EchoOfTheListener.defeated(level, this);
            } else {
                speak("...silence...");
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1.5, getZ(), 300,
                        2, 2, 2, 0.3);
                Ending.begin(level, position());
            }
        }
    }

    @Override
    protected SoundEvent getAmbientSound() { return ModSounds.LISTENER_AMBIENT.get(); }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return ModSounds.LISTENER_HURT.get(); }

    @Override
    protected SoundEvent getDeathSound() { return ModSounds.LISTENER_DEATH.get(); }

    /**
     * Never despawns, whatever the distance to players.
     */
    @Override
    public boolean removeWhenFarAway(double d) { return false; }

    /** Neither the Listener nor its wither skulls may grief. */
    @EventBusSubscriber(modid = "hollowmancy")
    public static class NoGriefing {
        @SubscribeEvent
        public static void onGrief(EntityMobGriefingEvent event) {
            // Cancels griefing both for the boss itself and for any wither skull whose owner is a
            // Listener.
            if (event.getEntity() instanceof Listener
                    || (event.getEntity() instanceof WitherSkull skull && skull.getOwner() instanceof Listener)) {
                event.setCanGrief(false);
            }
        }
    }
}
