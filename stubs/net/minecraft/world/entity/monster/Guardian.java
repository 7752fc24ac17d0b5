// Stand-in for Minecraft's Guardian: a water monster whose beam charges at its target for 80 ticks, then hits (magic + attack damage).
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Guardian extends Monster {
    private int activeAttackTargetId;
    private int clientSideAttackTime;

    public Guardian(EntityType<? extends Guardian> type, Level level) {
        super(type, level);
        xpReward = 10;
    }

    @Override protected void registerGoals() {
        goalSelector.addGoal(4, new GuardianAttackGoal());
        goalSelector.addGoal(7, new RandomStrollGoal(this, 1.0, 80));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, null));
    }

    public int getAttackDuration() { return 80; }
    public boolean hasActiveAttackTarget() { return activeAttackTargetId != 0; }
    @Nullable public LivingEntity getActiveAttackTarget() {
        if (!hasActiveAttackTarget()) return null;
        Entity e = level().getEntity(activeAttackTargetId);
        return e instanceof LivingEntity living ? living : null;
    }
    void setActiveAttackTarget(int id) { activeAttackTargetId = id; clientSideAttackTime = 0; }
    public float getClientSideAttackTime() { return clientSideAttackTime; }
    public float getAttackAnimationScale(float partialTick) { return (clientSideAttackTime + partialTick) / getAttackDuration(); }
    /**
     * Fixed at 0 here; Minecraft's Guardian animates its tail and spikes over time.
     */
    public float getTailAnimation(float partialTick) { return 0.0F; }
    public float getSpikesAnimation(float partialTick) { return 0.0F; }
    @Override public boolean causeFallDamage(float fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) { return false; }

    class GuardianAttackGoal extends Goal {
        GuardianAttackGoal() { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override public boolean canUse() {
            LivingEntity t = getTarget();
            return t != null && t.isAlive();
        }
        @Override public boolean canContinueToUse() {
            LivingEntity t = getTarget();
            return t != null && t.isAlive() && distanceToSqr(t) < 256.0 && hasLineOfSight(t);
        }
        @Override public void start() { getNavigation().stop(); setActiveAttackTarget(getTarget().getId()); }
        @Override public void stop() { setActiveAttackTarget(0); }
        @Override public void tick() {
            LivingEntity t = getTarget();
            if (t == null) return;
            getNavigation().stop();
            getLookControl().setLookAt(t, 90.0F, 90.0F);
            if (++clientSideAttackTime >= getAttackDuration()) {
                // Magic damage is a fixed 1 here; Minecraft's Guardian adds 2 on hard difficulty,
                // and more for an elder.
                t.hurt(damageSources().indirectMagic(Guardian.this, Guardian.this), 1.0F);
                t.hurt(damageSources().mobAttack(Guardian.this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
                // The beam starts charging again at the same target here; Minecraft's Guardian
                // clears its target after each hit.
                clientSideAttackTime = 0;
            }
        }
    }
}
