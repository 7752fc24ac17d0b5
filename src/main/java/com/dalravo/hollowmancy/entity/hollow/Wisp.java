/*
 * A small flying creature built on HollowFlyer. Its color variant is picked from the biome name at
 * spawn and kept as a synced integer, so clients can read it. The variant is stored in save data
 * under "Variant". The remaining overrides set the flyer's tuning values, 4 health, client-side
 * sparks and its sounds.
 */
package com.dalravo.hollowmancy.entity.hollow;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.sound.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * A deep wisp: a small, fragile {@link HollowFlyer} (4 health). Three colors:
 * cyan (the default), violet (in barrens biomes), gold (in grove biomes).
 */
public class Wisp extends HollowFlyer {

    /**
     * Order matters: a variant's index in this array is the integer kept in synced data and in
     * saves.
     */
    public static final String[] VARIANTS = {"cyan", "violet", "gold"};

    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(Wisp.class, EntityDataSerializers.INT);

    public Wisp(EntityType<? extends Wisp> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 4.0)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    /**
     * These are the tuning values that HollowFlyer's movement code asks each subclass for.
     */
    @Override protected double cruiseSpeed() { return 0.09; }
    @Override protected double wanderRange() { return 7.0; }
    @Override protected float curiosity() { return 0.35F; }
    @Override protected int minHeight() { return 1; }
    @Override protected int maxHeight() { return 6; }
    @Override protected double turning() { return 0.04; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
    }

    public String getVariant() {
        // floorMod keeps any stored integer in range, so a saved 5 maps to index 2 (gold), and so
        // does -1.
        return VARIANTS[Math.floorMod(entityData.get(VARIANT), VARIANTS.length)];
    }

    /** Violet in barrens, gold in groves, cyan anywhere else. */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType spawnType, @Nullable SpawnGroupData groupData) {
        // Uses the path of the biome's registry key. A biome with no key yields an empty string
        // and so the cyan default.
        String biome = level.getBiome(blockPosition()).unwrapKey()
                .map(k -> k.location().getPath()).orElse("");
        // "barrens" is tested first, so a path containing both words gives violet.
        entityData.set(VARIANT, biome.contains("barrens") ? 1 : biome.contains("grove") ? 2 : 0);
        return super.finalizeSpawn(level, difficulty, spawnType, groupData);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Variant", entityData.get(VARIANT));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A tag without the key reads 0, which gives cyan.
        entityData.set(VARIANT, tag.getInt("Variant"));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // On the client only, on about one tick in four, a spark drifts slowly down near the wisp.
        // Its height is jittered by up to 0.15 around a point 0.25 above its feet.
        if (level().isClientSide && random.nextInt(4) == 0) {
            level().addParticle(
                    HollowmancyParticles.ARCANE_SPARK.get(),
                    getRandomX(0.3),
                    getY() + 0.25 + (random.nextDouble() - 0.5) * 0.3,
                    getRandomZ(0.3),
                    0.0, -0.01, 0.0);
        }
    }

    @Override protected SoundEvent getAmbientSound() { return ModSounds.WISP_AMBIENT.get(); }

    @Override public int getAmbientSoundInterval() { return 240; }

    @Override protected SoundEvent getHurtSound(DamageSource source) { return ModSounds.WISP_HURT.get(); }

    @Override protected SoundEvent getDeathSound() { return ModSounds.WISP_DEATH.get(); }

    @Override protected float getSoundVolume() { return 0.35F; }

    /**
     * Each call gives a pitch between 1.4 and 1.8.
     */
    @Override public float getVoicePitch() { return 1.4F + random.nextFloat() * 0.4F; }
}
