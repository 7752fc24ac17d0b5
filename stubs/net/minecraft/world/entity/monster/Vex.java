// Stand-in for Minecraft's Vex: a flying summoned attacker with an owner and a limited life.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    @Nullable private Mob owner;
    private boolean hasLimitedLife;
    private int limitedLifeTicks;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        setNoGravity(true);
        xpReward = 3;
    }

    @Override protected void registerGoals() {
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, true));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override public void tick() {
        super.tick();
        if (hasLimitedLife && --limitedLifeTicks <= 0) {
            limitedLifeTicks = 20;
            // Generic damage here; Minecraft's Vex takes starvation damage when its life runs out.
            hurt(damageSources().generic(), 1.0F);
        }
    }

    @Nullable public Mob getOwner() { return owner; }
    public void setOwner(Mob owner) { this.owner = owner; }
    public void setLimitedLife(int ticks) { hasLimitedLife = true; limitedLifeTicks = ticks; }
    @Override public boolean causeFallDamage(float fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) { return false; }
}
