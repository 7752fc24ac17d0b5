package com.dalravo.hollowmancy.familiar;

import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.sound.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Crystal Moth: flutters about the owner. In the dark it leaves temporary
 * light blocks where the owner walks; the trail lingers for
 * {@code 20 + 10*level} seconds. When the bond reaches 5 the moth's dust
 * slows the owner's falls. When the
 * {@link HollowmancyExtraConfig#MOTH_PICKS_FLOWERS} extra config is on, it brings
 * the owner a small flower every {@code 70 - 10*level} seconds.
 */
public class MothFamiliar extends FamiliarEntity {

    /** A trail light block and the server tick its time runs out at. */
    private record TrailLight(BlockPos pos, long until) {}

    /**
     * Oldest mark first: new marks go on the end, so index 0 is always the one to evict at the
     * cap.
     */
    private final List<TrailLight> trail = new ArrayList<>();
    /**
     * At most 32 live marks; at the cap the oldest is removed before a new one is placed.
     */
    private static final int MAX_LIGHTS = 32;
    /** The flower currently being fetched, if any. */
    private BlockPos flower = null;
    /**
     * Ticks spent on the current fetch; past 200 (10 s) the fetch is abandoned.
     */
    private int flowerTicks = 0;
    /** Ticks until the next flower gift. */
    private int flowerCooldown = 200;

    public MothFamiliar(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.CRYSTAL_MOTH_AMBIENT.get();
    }

    @Override
    public int getAmbientSoundInterval() {
        return 200;
    }

    @Override
    public FamiliarType getFamiliarType() {
        return FamiliarType.MOTH;
    }

    /** 20 seconds plus 10 per bond level. */
    private static int lightSeconds(int level) {
        return 20 + level * 10;
    }

    /** Light level 8 plus the bond level. */
    private static int lightLevel(int level) {
        // Level 0 gives 8, level 5 gives 13. LightBlock.LEVEL only takes 0–15, so the result must
        // stay in that range.
        return 8 + level;
    }

    /** Flower gift interval in seconds, shorter with a stronger bond. */
    private static int flowerSeconds(int level) {
        // Level 1 gives 60 s, level 5 gives 20 s.
        return 70 - level * 10;
    }

    @Override
    public String describe(int level) {
        StringBuilder text = new StringBuilder(FamiliarText.tr("hollowmancy.familiar.moth.describe",
                "leaves light behind you in the dark for %s seconds",
                lightSeconds(level)));
        if (HollowmancyExtraConfig.get(HollowmancyExtraConfig.MOTH_PICKS_FLOWERS)) {
            text.append(FamiliarText.tr("hollowmancy.familiar.moth.describe.flowers",
                    "; brings you a flower every %s seconds", flowerSeconds(level)));
        }
        if (level >= 5) {
            text.append(FamiliarText.tr("hollowmancy.familiar.moth.describe.dust",
                    "; its dust slows your falls"));
        }
        return text.toString();
    }

    @Override
    protected void blessOwner(ServerPlayer owner, int level) {
        // Fires only when airborne after 3+ blocks of fall. The 60-tick effect hides its particles
        // and is topped up every 5 ticks while falling.
        if (level >= 5 && owner.fallDistance > 3.0f && !owner.onGround()) {
            owner.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, false, false));
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();

        if (!(level() instanceof ServerLevel server)) {
            return;
        }

        if (tickCount % 6 == 0) {
            server.sendParticles(HollowmancyParticles.FROST_SHARD.get(),
                            getX(), getY() + 0.2, getZ(), 1, 0.15, 0.05, 0.15, 0.0);
        }

        // Runs before the owner and sit checks, so marks still expire with no owner or while
        // sitting.
        tickTrail(server);

        ServerPlayer owner = ownerPlayer();
        if (owner == null) {
            return;
        }

        // The dust slows falls even while the moth is sitting.
        if (getBondLevel() >= 5 && owner.fallDistance > 3.0f && tickCount % 5 == 0) {
            blessOwner(owner, 5);
        }

        // Halving the velocity each tick lets the moth settle. Returning here skips the flower
        // step and places no new marks.
        if (isOrderedToSit()) {
            setDeltaMovement(getDeltaMovement().scale(0.5));
            return;
        }

        // While a fetch is on, it owns movement and path lighting is skipped.
        if (tickFlower(server, owner)) {
            return;
        }

        // Flutter ahead of the owner, above head height, with a little weave.
        Vec3 ahead = Vec3.directionFromRotation(0.0f, owner.getYRot()).scale(1.6);
        double sway = Math.sin(tickCount * 0.13) * 0.5;
        // (-z, 0, x) is the horizontal perpendicular to the facing, so the weave is side to side,
        // up to ±0.5 blocks.
        Vec3 side = new Vec3(-ahead.z, 0.0, ahead.x).normalize().scale(sway);
        Vec3 hover = owner.position().add(ahead).add(side).add(0.0, 1.9 + Math.sin(tickCount * 0.21) * 0.2, 0.0);
        hoverToward(hover);

        // Light the owner's path in the dark.
        if (tickCount % 10 == 0) {
            lightOwnerPath(server, owner);
        }
    }

    private boolean isDark(BlockPos pos) {
        int sky = level().getBrightness(LightLayer.SKY, pos) - level().getSkyDarken();
        // Dark means both the adjusted sky light and block light are below 8. A placed mark (8+)
        // makes its own spot read as lit.
        return Math.max(sky, level().getBrightness(LightLayer.BLOCK, pos)) < 8;
    }

    /** Marks the block at the owner's feet with a temporary light. */
    private void lightOwnerPath(ServerLevel level, ServerPlayer owner) {
        BlockPos at = owner.blockPosition();
        // Only air is replaced, so marks never overwrite blocks and none are placed in water.
        if (!level.getBlockState(at).isAir() || !isDark(at)) {
            return;
        }
        // Keep the wake sparse: skip if any active mark is within 3 blocks.
        for (TrailLight light : trail) {
            // Squared distance: (2,2,0) apart gives 8 and is skipped, while (3,0,0) gives 9 and is
            // allowed.
            if (light.pos().distSqr(at) < 9) {
                return;
            }
        }
        if (trail.size() >= MAX_LIGHTS) {
            removeLight(trail.remove(0));
        }
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(at, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, lightLevel(getBondLevel())), 3);
        // Expiry is in game ticks: level 2 gives 40 s, which is 800 ticks. The 20L keeps the sum
        // in long.
        trail.add(new TrailLight(at, level.getGameTime() + lightSeconds(getBondLevel()) * 20L));
        level.sendParticles(HollowmancyParticles.FROST_SHARD.get(),
                        at.getX() + 0.5, at.getY() + 0.3, at.getZ() + 0.5, 4, 0.2, 0.1, 0.2, 0.01);
    }

    private void tickTrail(ServerLevel level) {
        // Checked once a second, so a mark can outlast its expiry by up to 19 ticks.
        if (trail.isEmpty() || tickCount % 20 != 0) {
            return;
        }
        long now = level.getGameTime();
        Iterator<TrailLight> it = trail.iterator();
        while (it.hasNext()) {
            TrailLight light = it.next();
            if (now >= light.until()) {
                removeLight(light);
                it.remove();
            }
        }
    }

    /** Removes one of our trail marks — only if a light block is still there. */
    private void removeLight(TrailLight light) {
        // A block that is no longer a light block is left alone.
        if (level().getBlockState(light.pos()).is(Blocks.LIGHT)) {
            level().removeBlock(light.pos(), false);
        }
    }

    @Override
    public void onRemovedFromLevel() {
        if (!level().isClientSide) {
            // Removes every mark so none outlive the moth. This must run before super.
            trail.forEach(this::removeLight);
            trail.clear();
        }
        super.onRemovedFromLevel();
    }

    /** Tends the flower gift: seeks, flies to, and hands a flower to the owner. */
    private boolean tickFlower(ServerLevel level, ServerPlayer owner) {
        if (!HollowmancyExtraConfig.get(HollowmancyExtraConfig.MOTH_PICKS_FLOWERS)) {
            // With the config off, any fetch is dropped and the cooldown stays paused.
            flower = null;
            return false;
        }
        if (flower == null) {
            if (--flowerCooldown > 0) {
                return false;
            }
            // The cooldown resets before the search, so a failed search still waits a full
            // interval.
            flowerCooldown = flowerSeconds(getBondLevel()) * 20;
            flower = findFlower(level, owner);
            flowerTicks = 0;
            if (flower == null) {
                return false;
            }
        }
        BlockState state = level.getBlockState(flower);
        // Gives up if the block is no longer a small flower, after 200 ticks, or if the owner is
        // over 16 blocks away (16² = 256). The cooldown is not refunded.
        if (!state.is(BlockTags.SMALL_FLOWERS) || ++flowerTicks > 200 || distanceToSqr(owner) > 256.0) {
            flower = null;
            return false;
        }
        Vec3 target = Vec3.atBottomCenterOf(flower).add(0.0, 0.4, 0.0);
        hoverToward(target);
        getLookControl().setLookAt(target.x, target.y, target.z);
        // 0.36 is 0.6², so the pick happens within 0.6 blocks of the target.
        if (position().distanceToSqr(target) < 0.36) {
            // The item is taken from the state read before the break. destroyBlock with false
            // drops nothing, so only this stack is given.
            ItemStack picked = new ItemStack(state.getBlock().asItem());
            level.destroyBlock(flower, false);
            level.sendParticles(HollowmancyParticles.LEAF.get(),
                            target.x, target.y, target.z, 6, 0.2, 0.2, 0.2, 0.02);
            if (!picked.isEmpty()) {
                // If the inventory add reports failure, the stack is dropped at the owner instead.
                if (!owner.getInventory().add(picked)) {
                    owner.drop(picked, false);
                }
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                        SoundEvents.ALLAY_ITEM_GIVEN, SoundSource.NEUTRAL, 0.7f, 1.4f);
            }
            flower = null;
        }
        // True means the moth is busy fetching, including on the delivery tick.
        return true;
    }

    /** A small flower within 6 blocks of the owner, or null. */
    private static BlockPos findFlower(ServerLevel level, ServerPlayer owner) {
        BlockPos center = owner.blockPosition();
        List<BlockPos> found = new ArrayList<>();
        // Searches a 13×6×13 box (y −2 to +3). betweenClosed reuses one mutable position, so each
        // hit is copied with immutable().
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-6, -2, -6), center.offset(6, 3, 6))) {
            if (level.getBlockState(pos).is(BlockTags.SMALL_FLOWERS)) {
                found.add(pos.immutable());
            }
        }
        return found.isEmpty() ? null : found.get(level.random.nextInt(found.size()));
    }
}
