package com.dalravo.hollowmancy.familiar;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.magic.HollowmancyAdvancements;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Lifecycle, persistence and simple event hooks for familiars.
 *
 * <p>All state lives in {@code player.getPersistentData()}: per-familiar bond levels under
 * {@code hollowmancy_bond_<type>} and the active choice under {@code hollowmancy_familiar}. The
 * summoned entity itself is tracked by UUID and is intentionally ephemeral – it despawns on logout
 * and is re-summoned at the player's next login.</p>
 */
@EventBusSubscriber(modid = "hollowmancy")
public class Familiars {
    /**
     * Each player's persistent data holds the chosen type here, and it survives dismissal only
     * until removed in dismiss().
     */
    private static final String ACTIVE = "hollowmancy_familiar";
    /**
     * Holds the UUID of the live familiar, so it can be found again in any loaded level.
     */
    private static final String ENTITY = "hollowmancy_familiar_uuid";
    /**
     * Prefix for per-type bond keys; onClone copies every key that starts with it.
     */
    private static final String BOND = "hollowmancy_bond_";

    // --- bond persistence ---

    public static int loadBond(Player player, FamiliarType type) {
        // A type that was never saved reads as 0, because getInt returns 0 for an absent key.
        return player.getPersistentData().getInt(BOND + type.id());
    }

    public static void saveBond(Player player, FamiliarType type, int bond) {
        player.getPersistentData().putInt(BOND + type.id(), bond);
    }

    public static FamiliarType activeType(Player player) {
        // Callers treat a null result as "no familiar chosen".
        return FamiliarType.byId(player.getPersistentData().getString(ACTIVE));
    }

    // --- lifecycle ---

    /** Finds the spawned familiar for {@code player}, or null if absent / unloaded. */
    public static FamiliarEntity find(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.hasUUID(ENTITY)) {
            return null;
        }
        UUID id = data.getUUID(ENTITY);
        if (player.getServer() == null) {
            return null;
        }
        // Searches every level because the familiar may still be in the dimension the player just
        // left. Only a live FamiliarEntity counts.
        for (ServerLevel level : player.getServer().getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity instanceof FamiliarEntity familiar && familiar.isAlive()) {
                return familiar;
            }
        }
        return null;
    }

    /** Spawns (or re-spawns) the familiar of {@code type} for {@code player} at {@code at}. */
    public static FamiliarEntity summon(ServerPlayer player, FamiliarType type, Vec3 at) {
        // Runs first so a player never has two familiars. It also clears the stored UUID even if
        // the create below fails.
        removeCurrent(player);
        ServerLevel level = player.serverLevel();
        FamiliarEntity familiar = type.entityType().create(level);
        if (familiar == null) {
            return null;
        }
        familiar.setTame(true, false);
        familiar.setOwnerUUID(player.getUUID());
        // Bond comes from the player's data, so a re-summoned familiar keeps its progress.
        familiar.setBond(loadBond(player, type));
        familiar.moveTo(at.x, at.y, at.z, player.getYRot(), 0.0F);
        level.addFreshEntity(familiar);

        // Recorded only after a successful spawn, so ENTITY always names an entity that was added.
        CompoundTag data = player.getPersistentData();
        data.putString(ACTIVE, type.id());
        data.putUUID(ENTITY, familiar.getUUID());
        level.sendParticles(ParticleTypes.END_ROD, at.x, at.y + 0.4, at.z, 20, 0.3, 0.3, 0.3, 0.05);

        // Binding a familiar awards three advancements: the first binding ever, this specific kind,
        // and one criterion towards bonding them all.
        HollowmancyAdvancements.award(player, "first_familiar", "bound");
        HollowmancyAdvancements.award(player, "familiar_" + type.id(), "bound");
        HollowmancyAdvancements.award(player, "all_familiars", type.id());
        return familiar;
    }

    /** Removes the active familiar and clears the player's choice. */
    public static void dismiss(ServerPlayer player) {
        FamiliarEntity familiar = find(player);
        if (familiar != null && familiar.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.POOF, familiar.getX(), familiar.getY() + 0.3,
                    familiar.getZ(), 12, 0.2, 0.2, 0.2, 0.02);
            level.playSound(null, familiar.getX(), familiar.getY(), familiar.getZ(),
                    SoundEvents.ALLAY_ITEM_TAKEN, SoundSource.NEUTRAL, 1.0F, 0.8F);
        }
        // Clearing ACTIVE as well stops the tick, login, respawn and dimension hooks from bringing
        // it back.
        removeCurrent(player);
        player.getPersistentData().remove(ACTIVE);
    }

    private static void removeCurrent(ServerPlayer player) {
        FamiliarEntity familiar = find(player);
        if (familiar != null) {
            familiar.discard();
        }
        // Removed even when the entity is unloaded and not found, so a stale UUID is never
        // searched for later.
        player.getPersistentData().remove(ENTITY);
    }

    /** Brings the player's chosen familiar back next to them (used on login / respawn / dimension hop). */
    public static void resummon(ServerPlayer player) {
        FamiliarType type = activeType(player);
        if (type == null) {
            return;
        }
        summon(player, type, player.position().add(0.6, 1.0, 0.6));
    }

    // --- event hooks ---

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            resummon(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            removeCurrent(player); // re-summoned on next login
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            resummon(player);
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The old familiar is discarded from whichever level it is in and a new one spawns in
            // the player's new level.
            resummon(player);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // carry bonds, familiar choice and the familiar's entity id over to the new player
        CompoundTag from = event.getOriginal().getPersistentData();
        CompoundTag to = event.getEntity().getPersistentData();
        // Each tag is copied, so the old and new player objects never share a tag instance.
        for (String key : from.getAllKeys()) {
            if (key.startsWith(BOND) || key.equals(ACTIVE) || key.equals(ENTITY)) {
                to.put(key, from.get(key).copy());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 100 != 0) {
            return; // only consider re-summoning every ~5 seconds
        }
        // Spectators keep their choice but get no familiar while spectating.
        if (activeType(player) == null || player.isSpectator()) {
            return;
        }
        FamiliarEntity familiar = find(player);
        // Re-summons if the familiar is missing, is in another dimension, or is more than 96
        // blocks away (squared: 9216).
        if (familiar == null || familiar.level() != player.level()
                || familiar.distanceToSqr(player) > 96.0 * 96.0) {
            resummon(player);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Enemy)) {
            return;
        }
        Entity killer = event.getSource().getEntity();
        // The bond grows when the owner makes the kill directly or when their familiar does.
        ServerPlayer owner = killer instanceof ServerPlayer player ? player
                : killer instanceof FamiliarEntity familiar && familiar.getOwner() instanceof ServerPlayer familiarOwner
                        ? familiarOwner : null;
        if (owner == null) {
            return;
        }
        FamiliarEntity bondFamiliar = find(owner);
        // The familiar only gains bond if it is within 32 blocks of its owner (1024 squared).
        if (bondFamiliar != null && bondFamiliar.distanceToSqr(owner) < 32 * 32) {
            bondFamiliar.addBond(HollowmancyConfig.BOND_PER_KILL.get());
        }
    }
}
