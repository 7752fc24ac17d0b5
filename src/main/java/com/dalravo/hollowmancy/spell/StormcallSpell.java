package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.fx.SpellFx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Calls down true lightning where the player is looking, as long as the spot
 * has open sky. School: Elemental.
 *
 * <p>Higher tiers add more bolts around the same spot.
 *
 * @see StormcallSpell#cast(ServerPlayer)
 */
public class StormcallSpell extends Spell {
    /** How far away the bolt can be called, in blocks. */
    private static final double RANGE = 32.0;

    /** Where the extra bolts fall, relative to the first, so they do not stack on one block. */
    private static final int[][] EXTRA_OFFSETS = { { 2, 2 }, { -2, -2 } };

    public StormcallSpell() {
        super("stormcall", "Stormcall", "Call down true lightning wherever you are looking, up to " + (int) RANGE + " blocks away. It needs open sky.", MagicSchool.ELEMENTAL, 5, 7, 60, 300);
    }

    @Override
    public String getUpgradeDescription(int tier) {
        return tier == 2 ? "Two bolts strike around your target." : "Three bolts strike around your target.";
    }

    @Override
    public int getChargeTicks() {
        return 30;
    }

    @Override
    public boolean cast(ServerPlayer player) {
        int tier = tier(player);
        ServerLevel level = player.serverLevel();

        /** Where the first bolt would fall: the first block along the look direction. */
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 reach = eye.add(look.scale(RANGE));
        BlockHitResult fromBlocks = level.clip(
                new ClipContext(eye, reach, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 strike = fromBlocks.getLocation();

        /** A living thing in the line beats the ground behind it: the bolt strikes where the crosshair
         *  pointed, not at the stone behind a mob. */
        AABB inTheWay = player.getBoundingBox().expandTowards(look.scale(RANGE)).inflate(1.0);
        EntityHitResult fromEntities = ProjectileUtil.getEntityHitResult(level, player, eye, strike, inTheWay,
                e -> e instanceof LivingEntity && e.isAlive() && !e.isSpectator());

        if (fromEntities != null) {
            strike = fromEntities.getLocation();
        }

        BlockPos first = BlockPos.containing(strike);

        /** No sky, no lightning. The sky is checked at the block above where the bolt lands. */
        if (!level.canSeeSky(first.above())) {
            player.displayClientMessage(Component.translatable("hollowmancy.stormcall_spell.the_sky_cannot_reach_there").withStyle(ChatFormatting.GRAY), true);
            return false;
        }

        /** Where the bolts fall: the sighted spot itself, then one per tier past the first,
         * each offset so the flashes do not stack into one square. At most three in all. */
        List<BlockPos> spots = new ArrayList<>();
        spots.add(first);

        int bolts = Math.min(tier, EXTRA_OFFSETS.length + 1);
        for (int i = 1; i < bolts; i += 1) {
            BlockPos nudged = first.offset(EXTRA_OFFSETS[i - 1][0], 0, EXTRA_OFFSETS[i - 1][1]);
            // Extra bolts land on the top surface of their column.
            spots.add(level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, nudged));
        }

        /** Each bolt is credited to the caster. */
        for (BlockPos spot : spots) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);

            if (bolt == null)
                continue;

            bolt.moveTo(Vec3.atBottomCenterOf(spot));
            bolt.setCause(player);
            level.addFreshEntity(bolt);

            // Effects at the strike, not at the player.
            SpellFx.ring(level, HollowmancyParticles.RING_STORM.get(), Vec3.atBottomCenterOf(spot).add(0, 0.1, 0), 3f);
            level.sendParticles(HollowmancyParticles.STORM_SPARK.get(),
                    spot.getX() + 0.5, spot.getY() + 0.5, spot.getZ() + 0.5, 30, 0.6, 0.6, 0.6, 0.2);
        }

        return true;
    }
}
