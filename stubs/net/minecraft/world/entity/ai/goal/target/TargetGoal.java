// Stand-in for Minecraft's TargetGoal: keeps the mob's target while it is alive, attackable and within follow range.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    protected boolean canAttack(@Nullable LivingEntity target) {
        return target != null && target != mob && mob.canAttack(target) && !mob.isAlliedTo(target)
                && mob.isWithinRestriction(target.blockPosition()) && (!mustSee || mob.hasLineOfSight(target));
    }

    /**
     * mustSee is not checked while continuing; Minecraft drops the target once it stays unseen
     * longer than its unseen-memory ticks.
     */
    @Override public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) target = targetMob;
        if (target == null || !mob.canAttack(target) || mob.isAlliedTo(target)) return false;
        double d = getFollowDistance();
        if (mob.distanceToSqr(target) > d * d) return false;
        mob.setTarget(target);
        return true;
    }
    @Override public void start() { mob.setTarget(targetMob); }
    @Override public void stop() { mob.setTarget(null); targetMob = null; }
}
