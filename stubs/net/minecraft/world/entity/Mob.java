// Stand-in for Mob: goal and target selectors run plainly each tick, straight-line navigation, look control, target, persistence, home restriction, drop chances.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    protected int xpReward;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired, aggressive, spawnCancelled;
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0F;
    /**
     * Slots start with no entry, so their items never drop; Minecraft gives every slot a default
     * drop chance of 0.085.
     */
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        lookControl = new LookControl(this);
        navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public int getMaxHeadXRot() { return 40; }
    public int getMaxHeadYRot() { return 75; }

    /**
     * Minecraft also ticks sensing and the move and jump controls here, and reevaluates goals in
     * full only on alternate ticks; this stub runs both selectors in full on every tick and moves
     * the mob through navigation alone.
     */
    @Override protected final void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        lookControl.tick();
    }
    protected void customServerAiStep() {}

    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    /** Melee: the ATTACK_DAMAGE attribute (plus the held item's bonus is not modelled) as a mob attack. */
    @Override public boolean doHurtTarget(Entity target) {
        // No knockback or enchantment effect is applied, unlike Minecraft's Mob.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hit = target.hurt(damageSources().mobAttack(this), damage);
        if (hit) setLastHurtMob(target);
        return hit;
    }

    @Nullable public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData data) {
        return data;
    }
    public boolean isSpawnCancelled() { return spawnCancelled; }
    public void setSpawnCancelled(boolean cancelled) { spawnCancelled = cancelled; }

    /** Daytime, out of water, under open sky at eye level. */
    protected boolean isSunBurnTick() {
        // There is no brightness check, random roll or rain check, unlike Minecraft, so this is
        // true on every daytime tick under open sky.
        if (level().isClientSide || level().getDayTime() % 24000L >= 12000L || isInWater()) return false;
        return level().canSeeSky(BlockPos.containing(getX(), getEyeY(), getZ()));
    }

    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

    public void restrictTo(BlockPos center, int radius) { restrictCenter = center; restrictRadius = radius; }
    public boolean hasRestriction() { return restrictRadius != -1.0F; }
    public BlockPos getRestrictCenter() { return restrictCenter; }
    public boolean isWithinRestriction() { return isWithinRestriction(blockPosition()); }
    public boolean isWithinRestriction(BlockPos pos) {
        return restrictRadius == -1.0F || restrictCenter.distSqr(pos) < (double) (restrictRadius * restrictRadius);
    }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    @Override protected void dropCustomDeathLoot(DamageSource source) {
        for (Map.Entry<EquipmentSlot, Float> e : dropChances.entrySet()) {
            ItemStack stack = getItemBySlot(e.getKey());
            if (!stack.isEmpty() && getRandom().nextFloat() < e.getValue()) { spawnAtLocation(stack); setItemSlot(e.getKey(), ItemStack.EMPTY); }
        }
    }

    @Override public final InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override @Nullable public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof Mob mob ? mob : null;
    }
    @Nullable protected net.minecraft.sounds.SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }
    private int ambientSoundTime;
    @Override public void baseTick() {
        super.baseTick();
        if (isAlive() && getRandom().nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playSound(getAmbientSound());
        }
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only this flag is saved here; Minecraft's Mob also saves equipment, drop chances, leash
        // and NoAI.
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
