// Stand-in for Minecraft's WitherBoss: a flying boss with a boss bar that fires wither skulls at its target and,
// after being hurt, breaks blocks around itself when EntityMobGriefingEvent allows. Heads track nothing.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public class WitherBoss extends Monster implements RangedAttackMob, net.minecraft.world.entity.PowerableMob {
    private final ServerBossEvent bossEvent = new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    private int destroyBlocksTick;

    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
        setNoGravity(true);
        xpReward = 50;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 300.0).add(Attributes.MOVEMENT_SPEED, 0.6)
                .add(Attributes.FLYING_SPEED, 0.6).add(Attributes.FOLLOW_RANGE, 40.0).add(Attributes.ARMOR, 4.0);
    }

    @Override protected void registerGoals() {
        goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0, 40, 20.0F));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override protected void customServerAiStep() {
        if (destroyBlocksTick > 0 && --destroyBlocksTick == 0 && EventHooks.canEntityGrief(level(), this)) {
            BlockPos base = blockPosition();
            // Every non-air block in the 3x4x3 box breaks in this stub, bedrock included;
            // Minecraft's Wither spares blocks tagged as wither-immune.
            for (BlockPos pos : BlockPos.betweenClosed(base.offset(-1, 0, -1), base.offset(1, 3, 1)))
                if (!level().getBlockState(pos).isAir()) level().destroyBlock(pos, true, this);
        }
        bossEvent.setProgress(getHealth() / getMaxHealth());
    }

    @Override public boolean hurt(DamageSource source, float amount) {
        if (destroyBlocksTick <= 0) destroyBlocksTick = 20;
        return super.hurt(source, amount);
    }

    @Override public void performRangedAttack(LivingEntity target, float velocity) {
        Vec3 from = new Vec3(getX(), getY() + 3.0, getZ());
        Vec3 dir = target.getEyePosition().subtract(from);
        WitherSkull skull = new WitherSkull(level(), this, dir);
        skull.setPos(from.x, from.y, from.z);
        level().addFreshEntity(skull);
    }

    /** Below half health: the armour swirl shows. */
    @Override public boolean isPowered() { return getHealth() <= getMaxHealth() / 2.0F; }
    public int getInvulnerableTicks() { return 0; } // no spawn-in charge-up here
    public float getHeadYRot(int head) { return yBodyRot; }
    public float getHeadXRot(int head) { return getXRot(); }
    @Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    @Override public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); bossEvent.addPlayer(player); }
    @Override public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); bossEvent.removePlayer(player); }
    @Override public void setCustomName(Component name) { super.setCustomName(name); bossEvent.setName(getDisplayName()); }
}
