// Stand-in for Minecraft's LivingEntity: health from attributes, effects, equipment, plain movement, hurt/die with NeoForge's events, loot on death.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected float lastHurt;
    public boolean dead;
    public int deathTime, hurtTime, swingTime;
    public boolean swinging;
    public InteractionHand swingingArm;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    private float speed;
    protected boolean jumping;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
        yHeadRot = yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT);
    }

    // attributes and health
    @Nullable public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    /** The attribute's value, plus what equipment adds: the held item's attack damage, worn armor's defense and toughness. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        double value = attributes.getValue(attribute);
        // Equipment bonuses are added on every read here, where Minecraft applies them as
        // attribute modifiers when equipment changes. Instances from getAttribute therefore leave
        // out weapons and armor in this stub.
        if (attribute == Attributes.ATTACK_DAMAGE) value += getMainHandItem().getItem().getDefaultAttributeModifiers().attackDamage();
        else if (attribute == Attributes.ARMOR || attribute == Attributes.ARMOR_TOUGHNESS) {
            for (EquipmentSlot slot : EquipmentSlot.values())
                if (slot.isArmor() && getItemBySlot(slot).getItem() instanceof ArmorItem armor && armor.getEquipmentSlot() == slot)
                    value += attribute == Attributes.ARMOR ? armor.getDefense() : armor.getToughness();
        }
        return value;
    }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * No LivingHealEvent is posted, while NeoForge lets its listeners change or cancel the heal.
     */
    public void heal(float amount) { if (health > 0.0F) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public float getAbsorptionAmount() { return 0.0F; } // absorption hearts are not modelled
    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public boolean isBaby() { return false; }
    public boolean isFallFlying() { return false; }
    public boolean canBreatheUnderwater() { return false; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    @Override public boolean isPickable() { return !isRemoved(); }

    // effects
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) { activeEffects.put(effect.getEffect(), effect); return true; }
        return old.update(effect);
    }
    /**
     * Always true, so no entity refuses any effect. Minecraft's check turns some effects away for
     * some entity types.
     */
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    protected void tickEffects() {
        for (MobEffectInstance effect : List.copyOf(activeEffects.values()))
            if (!effect.tick(this)) activeEffects.remove(effect.getEffect(), effect);
    }
    @Override public boolean isInvisible() { return super.isInvisible() || hasEffect(MobEffects.INVISIBILITY); }
    @Override public boolean isCurrentlyGlowing() { return super.isCurrentlyGlowing() || hasEffect(MobEffects.GLOWING); }

    // equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    // using an item (drinking, eating): finishUsingItem after its use duration
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usingHand = hand;
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        // The stacks are compared by identity, so putting an equal copy in the hand ends the use.
        // Minecraft keeps going while the hand holds the same item.
        if (getItemInHand(usingHand) != useItem) { stopUsingItem(); return; }
        if (--useItemRemaining <= 0 && !level().isClientSide) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            if (result != useItem) setItemInHand(usingHand, result);
            stopUsingItem();
        }
    }

    public void swing(InteractionHand hand) { swinging = true; swingingArm = hand; swingTime = 0; }

    // ticking
    @Override public void tick() {
        super.tick();
        updatingUsingItem();
        aiStep();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }
    @Override public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (health > getMaxHealth()) health = getMaxHealth();
        if (isOnFire() && tickCount % 20 == 0) hurt(damageSources().onFire(), 1.0F);
        if (!level().isClientSide) tickEffects();
        if (isDeadOrDying() && !isRemoved()) tickDeath();
    }
    protected void tickDeath() {
        if (++deathTime >= 20 && !level().isClientSide && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }
    public void aiStep() {
        if (swinging && ++swingTime >= 6) { swinging = false; swingTime = 0; }
        if (isDeadOrDying()) { xxa = zza = 0; } else if (!level().isClientSide) serverAiStep();
        travel(new Vec3(xxa, yya, zza));
        pushEntities();
    }
    protected void serverAiStep() {}
    protected void pushEntities() {}
    protected void doPush(Entity entity) { entity.push(this); }

    /** Rider steering, input along the body's facing, effects on falling, gravity, one move, then drag. */
    public void travel(Vec3 input) {
        if (getControllingPassenger() instanceof Player rider && isAlive()) {
            Vec3 in = getRiddenInput(rider, input);
            tickRidden(rider, in);
            moveRelative(getRiddenSpeed(rider), in);
        } else if (input.lengthSqr() > 1.0E-7) moveRelative(getSpeed(), input);
        Vec3 v = getDeltaMovement();
        if (isInWater()) {
            if (!isNoGravity()) v = v.add(0, -getGravity() / 16.0, 0);
            setDeltaMovement(v);
            move(MoverType.SELF, v);
            setDeltaMovement(getDeltaMovement().scale(0.8));
            return;
        }
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        if (levitation != null) v = new Vec3(v.x, v.y + (0.05 * (levitation.getAmplifier() + 1) - v.y) * 0.2, v.z);
        else if (!isNoGravity()) v = v.add(0, v.y <= 0 && hasEffect(MobEffects.SLOW_FALLING) ? -0.01 : -getGravity(), 0);
        if (v.y <= 0 && hasEffect(MobEffects.SLOW_FALLING)) resetFallDistance();
        setDeltaMovement(v);
        move(MoverType.SELF, v);
        // 0.546 is 0.6 × 0.91, the friction of an ordinary block. Ice, slime and other slippery
        // blocks get no friction of their own here.
        double drag = onGround() ? 0.546 : 0.91;
        v = getDeltaMovement();
        setDeltaMovement(v.x * drag, isNoGravity() ? v.y * 0.91 : v.y * 0.98, v.z * drag);
    }
    @Override protected double getDefaultGravity() { return 0.08; }
    public void moveRelative(float speed, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(speed);
        float sin = Mth.sin(getYRot() * (float) (Math.PI / 180.0)), cos = Mth.cos(getYRot() * (float) (Math.PI / 180.0));
        setDeltaMovement(getDeltaMovement().add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }
    protected void tickRidden(Player rider, Vec3 input) {}
    protected Vec3 getRiddenInput(Player rider, Vec3 input) { return input; }
    protected float getRiddenSpeed(Player rider) { return getSpeed(); }

    // falling
    @Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F - (hasEffect(MobEffects.JUMP) ? getEffect(MobEffects.JUMP).getAmplifier() + 1 : 0)) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    // damage
    @Override public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE);
    }
    /** Incoming-damage event, invulnerability frames, armor and resistance, absorption, health, Post event, knockback, death. */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        if (amount <= 0.0F) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else invulnerableTime = 20;
        lastHurt = amount;
        hurtTime = 10;
        // No LivingDamageEvent.Pre is posted, so only the incoming and Post listeners run. Shield
        // blocking is not modelled either.
        actuallyHurt(source, dealt);
        if (isDeadOrDying()) playSound(getDeathSound());
        else playSound(getHurtSound(source));
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
        Vec3 from = source.getSourcePosition();
        if (from != null) knockback(0.4, from.x - getX(), from.z - getZ());
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source));
        if (isDeadOrDying()) die(source);
        return true;
    }
    protected float actuallyHurt(DamageSource source, float amount) {
        if (!bypassesArmor(source)) {
            float armor = getArmorValue(), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float f = 2.0F + toughness / 4.0F;
            float g = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
            amount *= 1.0F - g / 25.0F;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL))
            amount = Math.max(amount * (1.0F - (resistance.getAmplifier() + 1) * 0.2F), 0.0F);
        if (amount > 0.0F) setHealth(health - amount);
        return amount;
    }
    private static boolean bypassesArmor(DamageSource s) {
        // A fixed list stands in for Minecraft's bypasses_armor damage-type tag, which also holds
        // starvation, suffocation in a wall and others.
        return s.is(DamageTypes.MAGIC) || s.is(DamageTypes.INDIRECT_MAGIC) || s.is(DamageTypes.WITHER) || s.is(DamageTypes.FALL)
                || s.is(DamageTypes.ON_FIRE) || s.is(DamageTypes.FREEZE) || s.is(DamageTypes.DROWN) || s.is(DamageTypes.GENERIC_KILL)
                || s.is(DamageTypes.FELL_OUT_OF_WORLD);
    }
    public void knockback(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted, so NeoForge listeners cannot change or cancel
        // knockback.
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - push.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - push.z);
    }
    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    @Nullable public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity target) {
        if (target instanceof LivingEntity living) { lastHurtMob = living; lastHurtMobTimestamp = tickCount; }
    }
    /**
     * Returns false without recording the target, where Minecraft's base version calls
     * setLastHurtMob(target) first.
     */
    public boolean doHurtTarget(Entity target) { return false; }
    public boolean canAttack(LivingEntity target) { return !(target instanceof Player p && (p.isCreative() || p.isSpectator())) && target.isAlive(); }

    /** Death: LivingDeathEvent (cancellable), dead flag, loot from data/<ns>/loot_table/entities/<path>.json. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (isRemoved() || dead) return;
        dead = true;
        setPose(Pose.DYING);
        if (level() instanceof ServerLevel) dropAllDeathLoot(source);
    }
    protected void dropAllDeathLoot(DamageSource source) {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        // Only the loot table is rolled. There are no equipment or experience drops and no
        // LivingDropsEvent.
        if (id != null) for (ItemStack stack : LootTable.roll(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()), getRandom())) spawnAtLocation(stack);
        dropCustomDeathLoot(source);
    }
    protected void dropCustomDeathLoot(DamageSource source) {}

    // movement helpers
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }
    /** Drops from (x, y, z) to the first solid block below, and goes there if the spot is clear. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        BlockPos pos = BlockPos.containing(x, y, z);
        // The search stops after 64 blocks, where Minecraft goes down to the world's bottom. The
        // broadcast flag is ignored.
        for (int i = 0; i < 64 && !isSolid(pos.below()); i++) pos = pos.below();
        if (!isSolid(pos.below()) || isSolid(pos) || isSolid(pos.above())) return false;
        teleportTo(x, pos.getY(), z);
        return true;
    }

    // sounds (no playback beyond Entity.playSound)
    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return null; }
    @Nullable protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    protected void playSound(@Nullable SoundEvent sound) { if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch()); }
    public float getVoicePitch() { return 1.0F; }

    // saving
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); tag.put("attributes", attributes.save()); }
    /**
     * Only health and attributes are saved and loaded. Active effects are lost, while Minecraft
     * keeps them under active_effects.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        attributes.load(tag.getList("attributes", net.minecraft.nbt.Tag.TAG_COMPOUND));
        if (tag.contains("Health")) health = tag.getFloat("Health");
    }
}
