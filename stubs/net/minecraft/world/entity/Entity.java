// Stand-in for Minecraft's Entity: position, motion, rotation, box, ticking with plain gravity/ground/fall, tags, data, riding; no real collision.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo;
    private AABB bb;
    private final EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private boolean onGround, noGravity, invulnerable, shiftKeyDown;
    public boolean hasImpulse, hurtMarked, horizontalCollision, verticalCollision, noPhysics;
    public int tickCount, invulnerableTime;
    public float fallDistance;
    private int remainingFireTicks, ticksFrozen;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private Component customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    // identity
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    @Nullable public MinecraftServer getServer() { return level.getServer(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }

    // names
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public boolean hasCustomName() { return customName != null; }
    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public void sendSystemMessage(Component message) {}

    // position and rotation
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getX(double scale) { return x + getBbWidth() * scale; }
    public double getY(double scale) { return y + getBbHeight() * scale; }
    public double getZ(double scale) { return z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockY() { return Mth.floor(y); }
    public int getBlockZ() { return Mth.floor(z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Vec3 getPosition(float partialTick) { return new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y), Mth.lerp(partialTick, zo, z)); }
    public void setPos(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        bb = dimensions.makeBoundingBox(x, y, z);
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void setOldPosAndRot() { xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot; }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); setYRot(yRot); setXRot(xRot); setOldPosAndRot();
    }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }
    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    protected void setRot(float yRot, float xRot) { setYRot(yRot % 360.0F); setXRot(xRot % 360.0F); }
    /**
     * Returns the body yaw here; the game's plain Entity returns 0.
     */
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float rot) {}
    public Direction getDirection() {
        return switch (Mth.floor(yRot / 90.0 + 0.5) & 3) { case 0 -> Direction.SOUTH; case 1 -> Direction.WEST; case 2 -> Direction.NORTH; default -> Direction.EAST; };
    }
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * (float) (Math.PI / 180.0), g = -yRot * (float) (Math.PI / 180.0);
        float h = Mth.cos(g), i = Mth.sin(g), j = Mth.cos(f), k = Mth.sin(f);
        return new Vec3(i * j, -k, h * j);
    }

    // size
    public AABB getBoundingBox() { return bb; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * Ignores partialTick here; the game interpolates between the old and current positions.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public Pose getPose() { return pose; }
    /**
     * A new pose keeps the size and eye height unchanged here; in the game a pose change refreshes
     * the entity's dimensions.
     */
    public void setPose(Pose pose) { this.pose = pose; }

    // motion
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); hasImpulse = true; }
    /**
     * Does nothing here; the game moves the two entities apart.
     */
    public void push(Entity other) {}
    public boolean isPushable() { return false; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return noGravity ? 0.0 : getDefaultGravity(); }
    protected void applyGravity() { double g = getGravity(); if (g != 0) setDeltaMovement(deltaMovement.add(0, -g, 0)); }

    /** Moves by delta; lands on the first solid block below (steps up out of one it walked into). */
    public void move(MoverType moverType, Vec3 delta) {
        if (noPhysics) { setPos(x + delta.x, y + delta.y, z + delta.z); return; }
        double nx = x + delta.x, ny = y + delta.y, nz = z + delta.z;
        // A wall (two solid blocks, too high to step up) stops the horizontal part of the move.
        BlockPos ahead = BlockPos.containing(nx, y, nz);
        horizontalCollision = !isSolid(blockPosition()) && isSolid(ahead) && isSolid(ahead.above());
        if (horizontalCollision) { nx = x; nz = z; }
        boolean landed = false;
        if (delta.y <= 0) {
            BlockPos feet = BlockPos.containing(nx, ny, nz);
            if (isSolid(feet) && !isSolid(feet.above())) { ny = feet.getY() + 1; landed = true; }
            else if (isSolid(feet.below()) && ny - feet.getY() < 1.0E-7) landed = true;
        } else if (isSolid(BlockPos.containing(nx, ny + getBbHeight(), nz))) ny = y;
        verticalCollision = landed || ny != y + delta.y;
        setPos(nx, ny, nz);
        if (landed) setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
        BlockPos on = landed ? BlockPos.containing(nx, ny - 0.5, nz) : blockPosition();
        checkFallDamage(delta.y, landed, level.getBlockState(on), on);
        onGround = landed;
    }
    /** A block counts as solid (whole cube) when it has any collision shape. */
    protected boolean isSolid(BlockPos pos) { return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty(); }
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Calls causeFallDamage directly, so the block landed on never alters it; the game
            // goes through that block's fallOn, which blocks such as hay bales override.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (y < 0.0) fallDistance -= (float) y;
    }
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    public void resetFallDistance() { fallDistance = 0.0F; }
    /**
     * Tests only for the water block at the feet; the game tracks contact of the whole box with
     * water fluid, waterlogged blocks included.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }

    // ticking
    public void tick() { baseTick(); }
    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        // Only counts down; the game also deals fire damage while the entity burns.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (isInWater()) { clearFire(); resetFallDistance(); }
        if (vehicle != null) {
            if (vehicle.isRemoved()) stopRiding();
            else setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight() * 0.75, vehicle.getZ());
        }
    }

    // removal and life
    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    /** The host's removal, also taken directly when a chunk unloads or the entity changes level; the level then lets it go. */
    public final void setRemoved(RemovalReason reason) {
        boolean leaving = removalReason == null;
        if (leaving) removalReason = reason;
        ejectPassengers();
        // Stops riding for every reason, unloads included; the game does so only when the reason
        // destroys the entity.
        stopRiding();
        if (leaving) onRemovedFromLevel();
    }
    /** NeoForge's hook: called once the entity has left its level, for any reason. */
    public void onRemovedFromLevel() {}
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean shouldBeSaved() { return removalReason == null || removalReason.shouldSave(); }
    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {}
    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {}

    // damage
    public boolean hurt(DamageSource source, float amount) { return false; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerableTo(DamageSource source) {
        // Only these two types get past invulnerability here; the game checks the
        // bypasses_invulnerability tag and also lets creative players through.
        return isRemoved() || invulnerable && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.FELL_OUT_OF_WORLD)
                || source.is(DamageTypeTags.IS_FIRE) && fireImmune();
    }
    public boolean fireImmune() { return type.fireImmune(); }
    public void igniteForSeconds(float seconds) { setRemainingFireTicks(Math.max(remainingFireTicks, (int) (seconds * 20))); }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public void clearFire() { remainingFireTicks = 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    /**
     * Always full here; the game keeps a synced air value that falls while underwater.
     */
    public int getAirSupply() { return getMaxAirSupply(); }
    public int getMaxAirSupply() { return 300; }
    public boolean isAttackable() { return true; }
    public boolean isPickable() { return false; }
    public boolean isAlliedTo(Entity other) { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // flags
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSpectator() { return false; }
    /**
     * Fixed false here; the game reads invisibility and glowing from the entity's synced flags.
     */
    public boolean isInvisible() { return false; }
    public boolean isCurrentlyGlowing() { return false; }

    // distances
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // riding
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this || this.vehicle == vehicle) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        // Seats the rider at three quarters of the vehicle's height, here and in baseTick; the
        // game uses the vehicle's passenger attachment points.
        setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight() * 0.75, vehicle.getZ());
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public void ejectPassengers() { for (Entity p : List.copyOf(passengers)) p.stopRiding(); }
    @Nullable public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    @Nullable public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    @Nullable public LivingEntity getControllingPassenger() { return null; }

    // tags and data
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    // drops and sounds
    @Nullable public ItemEntity spawnAtLocation(ItemLike item) { return spawnAtLocation(new ItemStack(item), 0.0F); }
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }
    @Nullable public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }
    protected void playStepSound(BlockPos pos, BlockState state) {}
    /**
     * Fixed false here; the game reads a synced silent flag set by setSilent.
     */
    public boolean isSilent() { return false; }
    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    // saving
    public boolean save(CompoundTag tag) {
        if (isPassenger() || !shouldBeSaved()) return false;
        tag.putString("id", String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(type)));
        saveWithoutId(tag);
        return true;
    }
    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        for (double d : new double[] {x, y, z}) pos.add(net.minecraft.nbt.DoubleTag.valueOf(d));
        tag.put("Pos", pos);
        // Yaw and Pitch are this stub's keys; the game saves both angles as one Rotation list and
        // also saves Motion.
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putInt("Fire", remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("NoGravity", noGravity);
        tag.putUUID("UUID", uuid);
        // Saved as plain text here, so style is lost; the game stores the full component as JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag attachments = serializeAttachments(level.registryAccess());
        if (attachments != null) tag.put("neoforge:attachments", attachments);
        ListTag tagList = new ListTag();
        for (String t : tags) tagList.add(StringTag.valueOf(t));
        if (!tags.isEmpty()) tag.put("Tags", tagList);
        addAdditionalSaveData(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        setYRot(tag.getFloat("Yaw"));
        setXRot(tag.getFloat("Pitch"));
        setOldPosAndRot();
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getInt("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName")) customName = Component.literal(tag.getString("CustomName"));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
        if (tag.contains("neoforge:attachments")) deserializeAttachments(level.registryAccess(), tag.getCompound("neoforge:attachments"));
        tags.clear();
        ListTag tagList = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < tagList.size(); i++) tags.add(tagList.getString(i));
        readAdditionalSaveData(tag);
    }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " " + x + "," + y + "," + z + "]"; }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean save;
        /**
         * The destroy flag is dropped; in the game it is what shouldDestroy reports.
         */
        RemovalReason(boolean destroy, boolean save) { this.save = save; }
        public boolean shouldSave() { return save; }
    }
}
