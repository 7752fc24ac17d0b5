// Stand-in for Minecraft's RangedAttackGoal: closes in until within range and in sight, then calls performRangedAttack every interval.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackInterval;
    private final float attackRadius;
    private int attackTime = -1;

    public RangedAttackGoal(RangedAttackMob rangedAttackMob, double speedModifier, int attackInterval, float attackRadius) {
        this.rangedAttackMob = rangedAttackMob;
        this.mob = (Mob) rangedAttackMob;
        this.speedModifier = speedModifier;
        this.attackInterval = attackInterval;
        this.attackRadius = attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }
    @Override public void stop() { attackTime = -1; mob.getNavigation().stop(); }
    @Override public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        double dist = mob.distanceToSqr(target);
        boolean sees = mob.hasLineOfSight(target);
        if (dist <= attackRadius * attackRadius && sees) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(target, speedModifier);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--attackTime == 0) {
            // Here an unseen or out-of-range target keeps the shot ready for the next tick;
            // Minecraft needs only sight, and otherwise lets the timer drop below zero and restart
            // the interval.
            if (!sees || dist > attackRadius * attackRadius) { attackTime = 1; return; }
            float f = (float) Math.sqrt(dist) / attackRadius;
            rangedAttackMob.performRangedAttack(target, Mth.clamp(f, 0.1F, 1.0F));
            attackTime = attackInterval;
        } else if (attackTime < 0) attackTime = attackInterval;
    }
}
