/*
 * Casts a bolt along the player's gaze. The ray is first clipped against blocks within RANGE, and
 * the first living, non-spectator entity before that point takes damage adjusted by
 * Combos.shatter. Each arc then jumps from the last target to the nearest unstruck non-player
 * creature. The beam, particles and sounds are drawn at the final hit point whether or not
 * anything was struck.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Spark — a crackling bolt along your gaze that strikes the first creature
 * in its path. Tier 2 arcs to a second creature nearby; tier 3 reaches three.
 */
public class SparkSpell extends Spell {

    private static final double RANGE = 16;
    /**
     * Arcs search a box grown by this many blocks around the previous target's bounding box, so
     * the reach is a box rather than a sphere.
     */
    private static final double CHAIN_RANGE = 6;

    public SparkSpell() {
        // By Spell's constructor order, this means stage 2, no knowledge cost, 10 mana and a
        // 20-tick cooldown.
        super("spark", "Spark", "A crackling bolt that strikes the first creature in its path.",
                2, 0, 10, 20);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        // Every tier other than 2 gets the three-creature text. The English text also becomes the
        // language key through slug, so rewording it changes the key.
        return tier == 2 ? "Arcs to a second nearby creature. 2.5 hearts per hit."
                : "Arcs to two more creatures. 3 hearts per hit.";
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        // Any tier outside 1 and 2 deals 6.
        float damage = tier == 1 ? 4.0f : tier == 2 ? 5.0f : 6.0f;

        // Tier 1 or lower gives zero or fewer chains, so the arc loop never runs.
        int chains = tier - 1; // tier 2: two creatures total, tier 3: three
        ServerLevel level = player.serverLevel();
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = start.add(look.scale(RANGE));

        // Clipping first stops the entity search at the first solid block. On a miss, hitPos is
        // the full-range end point.
        BlockHitResult blockHit = level.clip(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 hitPos = blockHit.getLocation();

        // The player's box is stretched along the gaze and padded by one block, so entities just
        // off the ray are still tested.
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level, player, start, hitPos,
                player.getBoundingBox().expandTowards(look.scale(RANGE)).inflate(1.0),
                entity -> entity instanceof LivingEntity && entity.isAlive() && !entity.isSpectator());

        if (entityHit != null && entityHit.getEntity() instanceof LivingEntity first) {
            hitPos = entityHit.getLocation();
            first.hurt(player.damageSources().indirectMagic(player, player), Combos.shatter(player, first, damage));

            LivingEntity current = first;
            List<LivingEntity> struck = new ArrayList<>();
            struck.add(first);
            for (int i = 0; i < chains; i++) {
                LivingEntity source = current;
                // The nearest candidate is picked by squared distance to the previous target. The
                // struck list rules out repeats, so at tier 3 creature A arcs to B and then B arcs
                // to C, never back to A.
                LivingEntity next = level.getEntitiesOfClass(LivingEntity.class, source.getBoundingBox().inflate(CHAIN_RANGE),
                                entity -> entity != player && entity.isAlive() && !(entity instanceof Player) && !struck.contains(entity))
                        .stream().min(Comparator.comparingDouble(entity -> entity.distanceToSqr(source))).orElse(null);
                if (next == null) {
                    break;
                }
                // The arc between targets, drawn before the blow lands.
                SpellFx.beam(level, source.position().add(0, source.getBbHeight() / 2f, 0),
                        next.position().add(0, next.getBbHeight() / 2f, 0), SpellFx.STORM, 0.1f, 8, SpellFx.LIGHTNING);
                next.hurt(player.damageSources().indirectMagic(player, player), Combos.shatter(player, next, damage));
                struck.add(next);
                current = next;
            }
        }

        SpellFx.beam(level, start.add(look).add(0, -0.2, 0), hitPos, SpellFx.STORM, 0.12f, 8, SpellFx.LIGHTNING);
        level.sendParticles(HollowmancyParticles.STORM_SPARK.get(), hitPos.x, hitPos.y, hitPos.z, 20, 0.2, 0.2, 0.2, 0.15);
        level.sendParticles(HollowmancyParticles.ARCANE_SPARK.get(), hitPos.x, hitPos.y, hitPos.z, 8, 0.2, 0.2, 0.2, 0.05);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1f, 1.6f);
        level.playSound(null, hitPos.x, hitPos.y, hitPos.z, SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.4f, 1.8f);
        // Returns true even when the bolt struck nothing.
        return true;
    }
}
