/*
 * The Golem fights for its owner and carries loose items back to them, with bond level setting its
 * damage, its fetch range and when its Resistance and slowing bonuses switch on. Three goals share
 * the MOVE and LOOK flags, and the lower priority number wins among them. FetchItems finds the
 * nearest eligible item around the owner, walks to it and moves its stack into the shared carried
 * field. BringItems, which outranks it, then walks that stack to the owner and empties the field.
 * A carried stack is never lost on removal, and any combat target or sit order pauses all three
 * goals.
 */
package com.dalravo.hollowmancy.familiar;

import java.util.EnumSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Golem — it FIGHTS for you and FETCHES for you. Everything scales with bond level:
 * <ul>
 *   <li>Always — melee damage that steps up every level, and it fetches items lying near the owner
 *       within a range that grows with bond.</li>
 *   <li>Level 3 — Resistance for the owner while it's near.</li>
 *   <li>Level 5 — its blows slow enemies.</li>
 * </ul>
 */
public class GolemFamiliar extends FamiliarEntity {

    public GolemFamiliar(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public FamiliarType getFamiliarType() {
        return FamiliarType.GOLEM;
    }

    /** The stack currently being carried back to the owner. */
    private ItemStack carried = ItemStack.EMPTY;

    // --- bond-scaled numbers (one set; consumed by behaviour and describe()) ---

    private static int fetchRange(int level) { return 6 + 2 * level; }

    /**
     * Level 0 gives 3.0 damage, level 2 gives 6.0 and level 5 gives 10.5.
     */
    private static double damage(int level) { return 3.0D + 1.5D * level; }

    @Override
    public String describe(int level) {
        // The int cast drops the fraction, so level 5 reads as 10 damage, and its fetch range
        // reads as 6 + 2 * 5 = 16 blocks.
        String text = FamiliarText.tr("hollowmancy.familiar.golem.describe",
                "fights for you (%s damage); fetches items within %s blocks", (int) damage(level),
                fetchRange(level));
        // These thresholds must stay in step with the checks in blessOwner and doHurtTarget.
        if (level >= 3) text += FamiliarText.tr("hollowmancy.familiar.golem.describe.resist",
                "; Resistance while it's near");
        if (level >= 5) text += FamiliarText.tr("hollowmancy.familiar.golem.describe.slow",
                "; its blows slow enemies");
        return text;
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Combat goals at priorities 1 and 4 outrank the fetch and follow goals, so sitting or
        // fighting preempts carrying.
        goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        // The true flag keeps the Golem chasing its target even after it loses sight of it.
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.3D, true));
        goalSelector.addGoal(5, new BringItems());
        goalSelector.addGoal(6, new FetchItems());
        goalSelector.addGoal(7, new FollowOwner());
        // Once either goal sets a target, getTarget() is non-null, which stops FetchItems and
        // FollowOwner.
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
    }

    @Override
    protected void onLevelChanged(int level) {
        // If the entity type has no ATTACK_DAMAGE attribute, a level change leaves damage alone.
        if (getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            getAttribute(Attributes.ATTACK_DAMAGE)
                    .setBaseValue(damage(level));
        }
    }

    @Override
    protected void blessOwner(ServerPlayer owner, int level) {
        if (level >= 3 && distanceToSqr(owner) < 10 * 10) {
            owner.addEffect(new MobEffectInstance(
                    MobEffects.DAMAGE_RESISTANCE, 60, 0, true, false));   // bond 3
        }
    }

    // its blows slow enemies (bond 5).
    @Override
    public boolean doHurtTarget(Entity target) {
        // The slow applies only on a landed hit, and gives Slowness II (amplifier 1) for 40 ticks.
        boolean hit = super.doHurtTarget(target);
        if (hit && getBondLevel() >= 5 && target instanceof LivingEntity victim) {
            victim.addEffect(new MobEffectInstance(
                    MobEffects.MOVEMENT_SLOWDOWN, 40, 1));
        }
        return hit;
    }

    // =========================================================================
    //  The fetch verb — scoop up items near the owner, walk them home one stack at a time
    // =========================================================================

    private class FetchItems extends Goal {
        /**
         * The item is chosen in canUse, kept across ticks and cleared in stop.
         */
        private ItemEntity item;

        FetchItems() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            ServerPlayer owner = ownerPlayer();
            if (owner == null || isOrderedToSit() || getTarget() != null) return false;
            // While a stack is carried, no new item is sought, so only one stack is held at a
            // time.
            if (!carried.isEmpty()) return false;
            // Throttles the entity scan to one tick in ten.
            if (tickCount % 10 != 0) return false;   // don't scan every tick
            int range = fetchRange(getBondLevel());
            // The search box is centred on the owner, not the Golem, and grows by range on every
            // axis. Among the matches, the one closest to the Golem wins; items whose getOwner()
            // is the owner are skipped.
            item = level().getEntitiesOfClass(ItemEntity.class, owner.getBoundingBox().inflate(range),
                            e -> e.isAlive() && !e.hasPickUpDelay() && e.getOwner() != owner)
                    .stream().min(java.util.Comparator.comparingDouble(e -> e.distanceToSqr(GolemFamiliar.this)))
                    .orElse(null);
            return item != null;
        }

        @Override
        public boolean canContinueToUse() {
            // The goal also ends if the item entity dies before the Golem reaches it.
            return item != null && item.isAlive() && carried.isEmpty() && getTarget() == null
                    && !isOrderedToSit() && ownerPlayer() != null;
        }

        @Override
        public void tick() {
            getLookControl().setLookAt(item, 10.0F, getMaxHeadXRot());
            // Re-pathing only every 10 ticks still follows a drifting item without pathfinding on
            // every tick.
            if (tickCount % 10 == 0) getNavigation().moveTo(item, 1.15D);
            // Within 2 blocks (squared 4) the stack is copied before the entity is discarded, so
            // the items outlive it. A non-empty carried then ends this goal and lets BringItems
            // start.
            if (distanceToSqr(item) < 4.0D) {
                carried = item.getItem().copy();
                item.discard();
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_PICKUP,
                        SoundSource.NEUTRAL, 0.6F, 0.7F);   // a quiet little fetch-clack
            }
        }

        @Override
        public void stop() {
            item = null;
            getNavigation().stop();
        }
    }

    private class BringItems extends Goal {
        BringItems() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // There is no canContinueToUse override, so the goal keeps running while this
            // condition holds, until the stack is handed over.
            return !carried.isEmpty() && ownerPlayer() != null && !isOrderedToSit();
        }

        @Override
        public void tick() {
            ServerPlayer owner = ownerPlayer();
            if (owner == null) return;
            getLookControl().setLookAt(owner, 10.0F, getMaxHeadXRot());
            if (tickCount % 10 == 0) getNavigation().moveTo(owner, 1.15D);
            // Handover happens within 2.5 blocks; if the inventory add fails, the stack is dropped
            // at the owner's feet instead.
            if (distanceToSqr(owner) < 2.5D * 2.5D) {
                if (!owner.getInventory().add(carried)) owner.drop(carried, false);   // pockets full: spill at feet
                // Emptying carried ends BringItems and lets FetchItems scan again.
                carried = ItemStack.EMPTY;
                level().playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.ITEM_PICKUP,
                        SoundSource.NEUTRAL, 0.8F, 1.0F);
            }
        }

        @Override
        public void stop() {
            getNavigation().stop();
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // never eat the carried stack; it falls at the Golem's feet
        if (!level().isClientSide && !carried.isEmpty()) {
            // The drop runs only on the server, and carried is emptied afterwards so a second
            // remove call cannot drop the stack again.
            spawnAtLocation(carried);
            carried = ItemStack.EMPTY;
        }
        super.remove(reason);
    }

    // =========================================================================
    //  Follow the owner — fetch and combat take priority
    // =========================================================================

    private class FollowOwner extends Goal {
        FollowOwner() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Following starts beyond 4 blocks but continues until within 2.5, and this gap keeps the
         * goal from flickering on and off at a single distance.
         */
        private static final double START_SQR = 16.0D;   // 4 blocks
        private static final double STOP_SQR = 6.25D;    // 2.5 blocks

        @Override
        public boolean canUse() {
            ServerPlayer owner = ownerPlayer();
            if (owner == null || isOrderedToSit() || getTarget() != null) return false;
            return distanceToSqr(owner) > START_SQR;
        }

        @Override
        public boolean canContinueToUse() {
            ServerPlayer owner = ownerPlayer();
            return owner != null && !isOrderedToSit() && getTarget() == null
                    && distanceToSqr(owner) > STOP_SQR;
        }

        @Override public void tick() {
            ServerPlayer owner = ownerPlayer();
            if (owner == null) return;
            getLookControl().setLookAt(owner, 10.0F, getMaxHeadXRot());
            // It follows at speed 1.1, slightly slower than the 1.15 used while fetching.
            if (tickCount % 10 == 0) getNavigation().moveTo(owner, 1.1D);
        }

        @Override public void stop() { getNavigation().stop(); }
    }
}
