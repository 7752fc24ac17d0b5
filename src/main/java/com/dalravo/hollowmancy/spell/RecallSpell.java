/*
 * Sends the caster to their respawn point, or to the overworld's shared spawn when that point or
 * its level can't be resolved. It then searches a small block volume around the target for a place
 * the player's current bounding box fits above a non-air block. Only when such a spot exists does
 * cast play departure effects, teleport, clear fall distance, grant tier buffs and play arrival
 * effects. Otherwise nothing moves, a grey action-bar message is shown and false is returned.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Recall — return to your bed (or world spawn) from anywhere, even another dimension.
 */
public class RecallSpell extends Spell {
    public RecallSpell() {
        super("recall", "Recall", "Return to your bed or spawn point from anywhere, even another dimension.", MagicSchool.DIVINATION, 5, 7, 80, 20 * 60);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        // Only tier 2 gets the first text; every other value, including 1, gets the tier-3 text.
        return tier == 2 ? "Arrive shielded: Resistance for 5 seconds." : "Arrive shielded and mending: Resistance and Regeneration for 10 seconds.";
    }

    @Override
    public int getChargeTicks() {
        return 60; // 3 seconds
    }

    @Override
    public boolean isInterruptedByDamage() {
        return true;
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        MinecraftServer server = player.getServer();
        if (server == null) return false;

        BlockPos respawn = player.getRespawnPosition();
        // server.getLevel returns null for an unloaded or unknown dimension, so both the position
        // and its level must resolve before the respawn point is used.
        ServerLevel targetLevel = server.getLevel(player.getRespawnDimension());
        BlockPos target;
        if (respawn != null && targetLevel != null) {
            // The respawn position is the bed or anchor block itself, so the search starts one
            // block above it, where the player would stand.
            target = respawn.above();
        } else {
            targetLevel = server.overworld();
            BlockPos spawn = targetLevel.getSharedSpawnPos();
            // getHeight returns the first free y above the top motion-blocking, non-leaf block in
            // that column: a solid top at y=63 gives 64.
            int y = targetLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.getX(), spawn.getZ());
            target = new BlockPos(spawn.getX(), y, spawn.getZ());
        }

        BlockPos safe = findStandingSpot(targetLevel, player, target);
        if (safe == null) {
            player.displayClientMessage(Component.translatable("hollowmancy.recall_spell.something_blocks_your_way_home").withStyle(ChatFormatting.GRAY), true);
            return false;
        }

        // Departure flourish at the caster's current position.
        ServerLevel from = player.serverLevel();
        from.sendParticles(HollowmancyParticles.DIVINE_MOTE.get(), player.getX(), player.getY() + 1.0, player.getZ(), 50, 0.5, 1.0, 0.5, 0.03);
        SpellFx.flourish(from, getSchool(), player.position(), 2.0f);
        from.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.0f, 1.0f);

        // Teleport (crossing dimensions as needed).
        player.teleportTo(targetLevel, safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5, player.getYRot(), player.getXRot());
        // Clears fall distance built up before the recall so it isn't applied on the first landing
        // at the destination.
        player.resetFallDistance();

        // Tier 1 arrives with no effects.
        if (tier == 2) {
            // Arrive shielded.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 1)); // 5 s, Resistance II
        } else if (tier >= 3) {
            // Arrive shielded and mending.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 1));   // 10 s, Resistance II
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));        // 10 s, Regen II
        }

        // Arrival flourish.
        targetLevel.sendParticles(HollowmancyParticles.DIVINE_MOTE.get(), safe.getX() + 0.5, safe.getY() + 1.0, safe.getZ() + 0.5, 50, 0.5, 1.0, 0.5, 0.03);
        SpellFx.flourish(targetLevel, getSchool(), Vec3.atBottomCenterOf(safe), 2.0f);
        // Same sound as departure but at pitch 1.2.
        targetLevel.playSound(null, safe, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.0f, 1.2f);
        return true;
    }

    /** Finds a spot near {@code target} where the player's box fits, standing on a non-air block. */
    private static BlockPos findStandingSpot(ServerLevel level, ServerPlayer player, BlockPos target) {
        // Scans at most 3 x 5 x 5 = 75 cells, lowest layer first and each layer from the (-2,-2)
        // corner. The first fit wins, not the nearest: if offset(-2,0,-2) fits, it beats
        // offset(1,0,0).
        for (int dy = 0; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos candidate = target.offset(dx, dy, dz);
                    // Uses the player's current pose dimensions, so a crouching or swimming caster
                    // is tested with that smaller box.
                    AABB box = player.getDimensions(player.getPose()).makeBoundingBox(Vec3.atBottomCenterOf(candidate));
                    // Any state that is not air counts as ground here.
                    if (level.noCollision(box) && !level.getBlockState(candidate.below()).isAir()) {
                        return candidate;
                    }
                }
            }
        }
        // Null once all 75 candidates fail; cast then aborts.
        return null;
    }
}
