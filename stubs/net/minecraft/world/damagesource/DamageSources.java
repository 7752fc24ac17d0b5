// Stand-in for Minecraft's DamageSources: builds DamageSources over one holder per vanilla damage type.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final Map<ResourceKey<DamageType>, Holder<DamageType>> TYPES = new ConcurrentHashMap<>();

    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }
    private static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        // Each type is built from the key's path and kept in one static map shared by every
        // instance. Minecraft takes damage types from the level's damage-type registry data
        // instead.
        return TYPES.computeIfAbsent(key, k -> new Holder.Reference<>(k, new DamageType(k.location().getPath())));
    }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource freeze() { return source(DamageTypes.FREEZE); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return source(DamageTypes.LAVA); }
    public DamageSource drown() { return source(DamageTypes.DROWN); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource indirectMagic(Entity direct, @Nullable Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    public DamageSource thrown(Entity direct, @Nullable Entity causing) { return source(DamageTypes.THROWN, direct, causing); }
    public DamageSource fireball(Entity direct, @Nullable Entity causing) {
        return causing == null ? source(DamageTypes.UNATTRIBUTED_FIREBALL, direct) : source(DamageTypes.FIREBALL, direct, causing);
    }
    public DamageSource witherSkull(Entity direct, Entity causing) { return source(DamageTypes.WITHER_SKULL, direct, causing); }
    /**
     * Always EXPLOSION here, where Minecraft picks PLAYER_EXPLOSION when both entities are given.
     */
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) { return source(DamageTypes.EXPLOSION, direct, causing); }
}
