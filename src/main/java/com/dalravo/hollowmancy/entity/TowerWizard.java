/*
 * Server-side boss logic for a spellcasting monster that mixes ranged, area and escape spells.
 * Ranged casts arrive through performRangedAttack and alternate between fire and arcane on each
 * call. Each server AI tick counts three cooldowns down, then, with a live target, greets a player
 * once, wards itself once when badly hurt, hexes at range, and inside 3.5 blocks either blinks
 * away or casts a frost nova. Spoken lines go to nearby players as translatable chat, with a final
 * line on death.
 */
package com.dalravo.hollowmancy.entity;

import com.dalravo.hollowmancy.spell.Spell;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Boss wizard. From range it alternates between a fire bolt and an arcane
 * beam, and periodically hexes its target with levitation. Below half health
 * it wards itself once with resistance and regeneration. In close quarters it
 * casts a frost nova, or blinks away when wounded.
 */
public class TowerWizard extends SpellcasterMob {
    /**
     * Chosen uniformly by customServerAiStep through greetings(); each line also becomes part of a
     * translation key in speak.
     */
    private static final String[] GREETINGS = {
            "Another thief on my stairs.",
            "You should not have climbed so high.",
            "Out. OUT."
    };

    /**
     * Flipped before every ranged cast, so the first cast is a fire bolt (false becomes true),
     * then arcane, then fire again.
     */
    private boolean firebolt = false;
    private boolean greeted = false;
    private boolean warded = false;
    /**
     * Cooldowns count customServerAiStep calls and drop by one per call down to zero; hexCooldown
     * starts at 120, so the first hex waits 120 steps.
     */
    private int novaCooldown = 0;
    private int blinkCooldown = 0;
    private int hexCooldown = 120;

    public TowerWizard(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 30;
    }

    /**
     * With 60 max health, the ward threshold is below 30 health and the blink threshold below 36.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    // ---- Template hooks ------------------------------------------------------

    @Override
    protected int castInterval() {
        return 45;
    }

    @Override
    protected float castRange() {
        return 16.0f;
    }

    protected String title() {
        return "Tower Wizard";
    }

    protected ChatFormatting voice() {
        return ChatFormatting.BLUE;
    }

    protected String[] greetings() {
        return GREETINGS;
    }

    /**
     * The power argument is unused; casting only happens in a server world.
     */
    public void performRangedAttack(LivingEntity target, float power) {
        if (level() instanceof ServerLevel level) {
            rangedSpell(level, target);
        }
    }

    protected void rangedSpell(ServerLevel level, LivingEntity target) {
        firebolt = !firebolt;
        if (firebolt) {
            castFlash(level, ParticleTypes.FLAME);
            beam(level, ParticleTypes.FLAME, target.getEyePosition());
            // The wizard is passed as both the direct and the causing entity of the magic damage.
            target.hurt(damageSources().indirectMagic(this, this), 4.0f);
            target.igniteForSeconds(3.0f);
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.BLAZE_SHOOT,
                    SoundSource.HOSTILE, 0.8f, 1.2f);
        } else {
            castFlash(level, ParticleTypes.ENCHANT);
            beam(level, ParticleTypes.END_ROD, target.getEyePosition());
            target.hurt(damageSources().indirectMagic(this, this), 5.0f);
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.HOSTILE, 1.0f, 1.4f);
        }
    }

    // ---- Boss intelligence ---------------------------------------------------

    @Override
    protected void customServerAiStep() {
        // The superclass step runs first, before this step's cooldown updates and spells.
        super.customServerAiStep();
        if (novaCooldown > 0) novaCooldown--;
        if (blinkCooldown > 0) blinkCooldown--;
        if (hexCooldown > 0) hexCooldown--;

        LivingEntity target = getTarget();
        // Cooldowns have already ticked, so they keep recovering while the wizard has no usable
        // target.
        if (target == null || !target.isAlive() || !(level() instanceof ServerLevel level)) {
            return;
        }

        // Only a Player target uses up the greeting; targeting another mob leaves it for later.
        if (!greeted && target instanceof Player) {
            greeted = true;
            speak(greetings()[random.nextInt(greetings().length)]);
        }

        // Desperation ward: cast once, when health first drops below half.
        if (!warded && getHealth() < getMaxHealth() * 0.5f) {
            // Setting the flag first limits the ward to once per wizard; both effects last 120
            // ticks at amplifier 1, which is level II.
            warded = true;
            addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 120, 1));
            addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 1));
            level.sendParticles(ParticleTypes.ENCHANT, getX(), getY() + 1.0, getZ(),
                    60, 0.6, 1.0, 0.6, 0.6);
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.BEACON_POWER_SELECT,
                    SoundSource.HOSTILE, 1.0f, 1.4f);
            speak("You will not have my tower!");
        }

        // Hex: needs line of sight and a target within 16 blocks.
        if (hexCooldown <= 0 && hasLineOfSight(target) && distanceToSqr(target) < 256.0) {
            // Reset to 300 only when a hex is cast; without sight or range it stays at zero and
            // retries each step.
            hexCooldown = 300;
            hexSpell(level, target);
        }

        // 12.25 is 3.5 squared, so close spells need the target within 3.5 blocks.
        if (distanceToSqr(target) > 12.25) {
            return;
        }

        // Below 60% health a ready blink wins; if blink is cooling down, the nova is tried
        // instead, and if both are cooling down nothing happens.
        if (getHealth() < getMaxHealth() * 0.6f && blinkCooldown <= 0) {
            blinkAway(level, target);
            blinkCooldown = 160;
        } else if (novaCooldown <= 0) {
            closeSpell(level);
            novaCooldown = 120;
        }
    }

    /** Briefly levitates the target. */
    protected void hexSpell(ServerLevel level, LivingEntity target) {
        // 40 ticks of levitation at amplifier 1.
        target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 40, 1));
        level.sendParticles(ParticleTypes.WITCH, target.getX(), target.getY() + 1.0,
                target.getZ(), 25, 0.4, 0.6, 0.4, 0.05);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.ILLUSIONER_CAST_SPELL,
                SoundSource.HOSTILE, 1.0f, 1.0f);
    }

    /** A frost nova that hurts, slows and knocks back every non-monster near the wizard. */
    protected void closeSpell(ServerLevel level) {
        // The search box is the wizard's box grown 4.5 blocks on every side, a cube rather than a
        // sphere; monsters are skipped.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(4.5),
                entity -> entity != this && entity.isAlive() && !(entity instanceof Monster))) {
            victim.hurt(damageSources().indirectMagic(this, this), 4.0f);
            victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
            // The offset runs from the victim toward the wizard, which makes knockback push the
            // victim away from the wizard.
            victim.knockback(0.8, getX() - victim.getX(), getZ() - victim.getZ());
        }
        // 24 spokes every 15 degrees at radii 1, 2, 3 and 4 (5 exceeds 4.5) give 96 snowflakes.
        for (int angle = 0; angle < 360; angle += 15) {
            double rad = Math.toRadians(angle);
            for (double r = 1.0; r <= 4.5; r += 1.0) {
                level.sendParticles(ParticleTypes.SNOWFLAKE, getX() + Math.cos(rad) * r,
                        getY() + 0.3, getZ() + Math.sin(rad) * r, 1, 0.05, 0.05, 0.05, 0.01);
            }
        }
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.GLASS_BREAK,
                SoundSource.HOSTILE, 1.0f, 0.6f);
    }

    /** Teleports 5 blocks directly away from the target. */
    private void blinkAway(ServerLevel level, LivingEntity target) {
        // Horizontal vector from target to wizard; Y is zeroed so the blink never moves vertically
        // by itself.
        Vec3 away = new Vec3(getX() - target.getX(), 0, getZ() - target.getZ());
        // If the target stands straight above or below, there is no direction away, so +X is used
        // to avoid normalizing a zero vector.
        if (away.lengthSqr() < 1.0E-4) {
            away = new Vec3(1, 0, 0);
        }
        Vec3 destination = position().add(away.normalize().scale(5.0));
        // Captured before teleporting so the portal particles mark the departure spot, while the
        // sound plays at the new position.
        Vec3 from = position();
        // Effects appear only when the teleport reports success; on failure the wizard stays put,
        // yet the caller still starts the blink cooldown.
        if (randomTeleport(destination.x, getY(), destination.z, true)) {
            level.sendParticles(ParticleTypes.PORTAL, from.x, from.y + 1.0, from.z,
                    30, 0.3, 0.6, 0.3, 0.2);
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_TELEPORT,
                    SoundSource.HOSTILE, 0.8f, 1.2f);
        }
    }

    // ---- Behavior helpers ----------------------------------------------------

    /**
     * Sends a line to every player within 24 blocks as {@code Title: line},
     * with the title in bold and the line in italics, both in the wizard's voice colour.
     */
    protected void speak(String line) {
        // A cube 24 blocks out from the wizard's box, so players near its corners are reached
        // somewhat beyond 24 blocks.
        for (Player player : level().getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(24.0))) {
            // Keys come from the line itself, so a new greeting needs no
            // registration -- the fallback keeps an untranslated line readable.
            // The title and the line are siblings, so the line does not inherit the title's bold.
            player.sendSystemMessage(Component.empty().append(Component.translatableWithFallback(
                            "hollowmancy.wizard_title."
                                    + title().toLowerCase(Locale.ROOT).replace(' ', '_'),
                            title())
                    .append(": ")
                    .withStyle(voice(), ChatFormatting.BOLD))
                    .append(Component.translatableWithFallback(
                                    "hollowmancy.wizard.say." + Spell.slug(line), line)
                            .withStyle(voice(), ChatFormatting.ITALIC)));
        }
    }

    /**
     * Draws the same spoked pattern as the frost nova with any particle; radii step by one from 1
     * up to the largest whole number not above radius.
     */
    protected void ring(ServerLevel level, ParticleOptions particle, double radius) {
        for (int angle = 0; angle < 360; angle += 15) {
            double rad = Math.toRadians(angle);
            for (double r = 1.0; r <= radius; r += 1.0) {
                level.sendParticles(particle, getX() + Math.cos(rad) * r, getY() + 0.3,
                        getZ() + Math.sin(rad) * r, 1, 0.05, 0.05, 0.05, 0.01);
            }
        }
    }

    /** Living non-monsters within the radius, excluding the wizard itself. */
    protected List<LivingEntity> victimsNear(ServerLevel level, double radius) {
        // Uses the same filter as the frost nova: alive, not the wizard, not a Monster.
        return level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(radius),
                entity -> entity != this && entity.isAlive() && !(entity instanceof Monster));
    }

    @Override
    public void die(DamageSource source) {
        // Read before super.die, which may set dead, so the death line is spoken once even if die
        // is called again.
        boolean alreadyDead = this.dead;
        super.die(source);
        // Client copies skip speaking; only the server sends the line.
        if (!alreadyDead && !level().isClientSide) {
            speak("...the tower... remembers...");
        }
    }

    /**
     * Returning false keeps the boss from despawning when no player is near.
     */
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }
}
