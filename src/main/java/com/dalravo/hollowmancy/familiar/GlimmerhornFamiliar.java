package com.dalravo.hollowmancy.familiar;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.sound.ModSounds;

import java.util.EnumSet;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Glimmerhorn — a rideable familiar. Its owner rides it with a right-click; riding speed grows
 * with bond level. Mechanic scaling by bond level:
 * <ul>
 *   <li>Always — riding speed +20%, plus 15% per bond level.</li>
 *   <li>Bond 3 — {@code step_height} 1.6.</li>
 *   <li>Bond 4 — Night Vision while mounted.</li>
 * </ul>
 */
public class GlimmerhornFamiliar extends FamiliarEntity {

    /** Base riding speed before the bond bonus is applied. */
    private static final float SPRINT_SPEED = 0.13f;

    public GlimmerhornFamiliar(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.GLIMMERHORN_AMBIENT.get();
    }

    @Override
    public int getAmbientSoundInterval() {
        // 320 ticks is 16 seconds at 20 ticks per second.
        return 320;
    }

    @Override
    public FamiliarType getFamiliarType() {
        return FamiliarType.GLIMMERHORN;
    }

    // --- bond milestones ---
    private static final int STEP_UP_LEVEL = 3;  // step height 1.6
    private static final int NIGHT_VISION_LEVEL = 4;  // Night Vision while mounted

    // --- bond-scaled numbers (one set; consumed by behaviour and describe()) ---

    private static int speedBonus(int bondLevel) {
        // Percent bonus. For example, bond 0 gives 20 and bond 2 gives 50.
        return 20 + bondLevel * 15;
    }

    private static double stepHeight(int bondLevel) {
        // Below bond 3 the base is 1.1 blocks; from bond 3 it is 1.6.
        return bondLevel >= STEP_UP_LEVEL ? 1.6 : 1.1;
    }

    @Override
    public String describe(int bondLevel) {
        String text = FamiliarText.tr("hollowmancy.familiar.glimmerhorn.describe",
                "right-click to ride; %s%% faster than sprinting; steps up %s blocks",
                speedBonus(bondLevel), bondLevel >= STEP_UP_LEVEL ? "1.5" : "1");
        if (bondLevel >= NIGHT_VISION_LEVEL) text += FamiliarText.tr(
                "hollowmancy.familiar.glimmerhorn.describe.light",
                "; its horns light the way while you ride");
        return text;
    }

    @Override
    protected void onLevelChanged(int level) {
        AttributeInstance step = getAttribute(Attributes.STEP_HEIGHT);
        // The attribute can be absent, so this is skipped rather than failing.
        if (step != null) step.setBaseValue(stepHeight(level));
    }

    @Override
    protected void blessOwner(ServerPlayer owner, int level) {
        // Night Vision while the owner rides it.
        if (level >= NIGHT_VISION_LEVEL && owner.getVehicle() == this) {
            owner.addEffect(new MobEffectInstance(
                    MobEffects.NIGHT_VISION, 300, 0, false, false));
        }
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // The goal runs at priority 5, after the goals registered by the superclass.
        goalSelector.addGoal(5, new FollowOwner());
    }

    // =========================================================================
    //  On-foot follow
    // =========================================================================

    /** Walks back to the owner when it falls behind; only runs while nobody is riding it. */
    private class FollowOwner extends Goal {
        /** Trot settling distance (squared). */
        private static final double START_DISTANCE_SQR = 25.0D;   // 5 blocks
        /**
         * It starts following beyond 5 blocks and stops within 3. The gap keeps the goal from
         * toggling on and off at one distance.
         */
        private static final double STOP_DISTANCE_SQR = 9.0D;     // 3 blocks

        FollowOwner() {
            // MOVE and LOOK keep other goals that use these controls from running at the same
            // time.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            ServerPlayer owner = ownerPlayer();
            // It never follows while carrying a rider or while ordered to sit.
            if (owner == null || isVehicle() || isOrderedToSit()) return false;
            return distanceToSqr(owner) > START_DISTANCE_SQR;
        }

        @Override
        public boolean canContinueToUse() {
            ServerPlayer owner = ownerPlayer();
            return owner != null && !isVehicle() && !isOrderedToSit()
                    && distanceToSqr(owner) > STOP_DISTANCE_SQR;
        }

        @Override
        public void tick() {
            ServerPlayer owner = ownerPlayer();
            if (owner == null) return;
            getLookControl().setLookAt(owner, 10.0F, getMaxHeadXRot());
            // Re-paths every 10 ticks at 1.2x speed instead of every tick.
            if (tickCount % 10 == 0) getNavigation().moveTo(owner, 1.2D);
        }

        @Override
        public void stop() {
            getNavigation().stop();
        }
    }

    // =========================================================================
    //  Body mechanics — riding
    // =========================================================================

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the owner's main-hand click (not sneaking, not already ridden) mounts; anything else
        // falls through to the default interaction.
        if (hand != InteractionHand.MAIN_HAND) return super.mobInteract(player, hand);
        if (!isOwnedBy(player)) return super.mobInteract(player, hand);
        if (player.isShiftKeyDown()) return super.mobInteract(player, hand);
        if (isVehicle()) return super.mobInteract(player, hand);
        // Mounting happens only on the server. The client still returns success below so the hand
        // swings.
        if (!level().isClientSide && player instanceof ServerPlayer sp) {
            // Clears the sit order, otherwise a sitting mount would not move under its rider.
            setOrderedToSit(false);
            getNavigation().stop();
            sp.startRiding(this);
            sp.displayClientMessage(
                    Component.literal(statusLine()).withStyle(ChatFormatting.LIGHT_PURPLE), true);
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.HORSE_SADDLE, SoundSource.NEUTRAL, 0.6F, 1.3F);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    /** Only the owner drives the mount while it carries them. */
    @Override
    public LivingEntity getControllingPassenger() {
        // A non-owner first passenger does not steer; control falls back to the superclass.
        return getFirstPassenger() instanceof Player rider && isOwnedBy(rider) ? rider : super.getControllingPassenger();
    }

    @Override
    protected void tickRidden(Player rider, Vec3 travelVector) {
        super.tickRidden(rider, travelVector);
        // Carry the rider's look directly (bypassing the body-lag chase) so steering is instant.
        setYRot(rider.getYRot());
        // Setting the previous yaw to the current one skips interpolation, so the turn shows at
        // once.
        yRotO = getYRot();
        // Pitch follows the rider's at half strength.
        setXRot(rider.getXRot() * 0.5F);
        setRot(getYRot(), getXRot());
        yBodyRot = getYRot();
        yHeadRot = getYRot();
    }

    /**
     * Left/right + forward from the rider's movement input: strafing is halved and moving backwards
     * runs at a quarter of the input.
     */
    @Override
    protected Vec3 getRiddenInput(Player rider, Vec3 travelVector) {
        float forward = rider.zza;
        float strafe = rider.xxa * 0.5F;
        // Backward input is cut to a quarter. For example, -1 becomes -0.25, and 0 stays 0.
        if (forward <= 0.0F) forward *= 0.25F;
        // Vertical input is always 0, so riding never moves it up or down directly.
        return new Vec3(strafe, 0.0D, forward);
    }

    /** Bond-scaled riding speed, routed through {@link #speedBonus} so describe() and this number match. */
    @Override
    protected float getRiddenSpeed(Player rider) {
        // For example, bond 0 gives 0.13 x 1.2 = 0.156, and bond 2 gives 0.13 x 1.5 = 0.195.
        return SPRINT_SPEED * (1.0F + speedBonus(getBondLevel()) / 100.0F);
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!(level() instanceof ServerLevel server)) return;
        // Emits one mote every 8 ticks, not every tick.
        if (tickCount % 8 != 0) return;

        // A frost-shard mote at the horns, in front of the body and up at head height.
        double yaw = Math.toRadians(getYRot());
        // The point is 0.9 blocks ahead along the facing direction; in this yaw convention,
        // forward is (-sin, cos).
        double tx = getX() - Math.sin(yaw) * 0.9D;
        double tz = getZ() + Math.cos(yaw) * 0.9D;
        server.sendParticles(
                HollowmancyParticles.FROST_SHARD.get(),
                tx, getY() + 1.7D, tz, 1, 0.15D, 0.1D, 0.15D, 0.0D);
    }
}
