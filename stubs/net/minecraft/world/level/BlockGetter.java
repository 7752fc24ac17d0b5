// Stand-in for Minecraft's BlockGetter: read blocks and block entities; clip() is a voxel raycast over block shapes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    int getMinBuildHeight();
    int getMaxBuildHeight();

    /** Walks the voxels along from→to in order and returns the first block (or fluid, if asked) the segment enters. */
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tx = next(from.x, x, d.x), ty = next(from.y, y, d.y), tz = next(from.z, z, d.z);
        double ddx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.x), ddy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.y),
                ddz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(d.z);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        while (true) {
            pos.set(x, y, z);
            BlockState state = getBlockState(pos);
            double best = Double.MAX_VALUE;
            AABB bestBox = null;
            Iterable<AABB> boxes = ctx.getBlockShape(state, this, pos).toAabbs();
            // When the fluid counts, its box is a full cube that replaces the block's shapes;
            // Minecraft clips the fluid's own shape, which follows its height, and keeps whichever
            // of the block hit and the fluid hit is nearer.
            if (ctx.isFluidHit(getFluidState(pos))) boxes = java.util.List.of(new AABB(0, 0, 0, 1, 1, 1));
            for (AABB local : boxes) {
                AABB box = local.move(pos);
                double t = box.clipT(from, to);
                if (t >= 0 && t < best) { best = t; bestBox = box; }
            }
            if (bestBox != null) {
                Vec3 at = from.lerp(to, best);
                return new BlockHitResult(at, face(bestBox, at, d), pos.immutable(), best == 0 && bestBox.contains(from));
            }
            double t = Math.min(tx, Math.min(ty, tz));
            if (t > 1) break;
            if (t == tx) { x += sx; tx += ddx; } else if (t == ty) { y += sy; ty += ddy; } else { z += sz; tz += ddz; }
        }
        Vec3 back = d.scale(-1);
        Direction miss = Math.abs(back.x) >= Math.abs(back.y) && Math.abs(back.x) >= Math.abs(back.z)
                ? (back.x > 0 ? Direction.EAST : Direction.WEST)
                : Math.abs(back.y) >= Math.abs(back.z) ? (back.y > 0 ? Direction.UP : Direction.DOWN)
                : (back.z > 0 ? Direction.SOUTH : Direction.NORTH);
        return BlockHitResult.miss(to, miss, BlockPos.containing(to));
    }

    /** Segment parameter at which the ray leaves the voxel along one axis. */
    private static double next(double start, int cell, double delta) {
        if (delta > 0) return (cell + 1 - start) / delta;
        if (delta < 0) return (start - cell) / -delta;
        return Double.MAX_VALUE;
    }

    /** The face of the box the point lies on, entered against the ray's direction. */
    private static Direction face(AABB b, Vec3 p, Vec3 d) {
        double e = 1e-7;
        if (d.x > 0 && Math.abs(p.x - b.minX) < e) return Direction.WEST;
        if (d.x < 0 && Math.abs(p.x - b.maxX) < e) return Direction.EAST;
        if (d.y > 0 && Math.abs(p.y - b.minY) < e) return Direction.DOWN;
        if (d.y < 0 && Math.abs(p.y - b.maxY) < e) return Direction.UP;
        if (d.z > 0 && Math.abs(p.z - b.minZ) < e) return Direction.NORTH;
        if (d.z < 0 && Math.abs(p.z - b.maxZ) < e) return Direction.SOUTH;
        return Direction.UP;
    }
}
