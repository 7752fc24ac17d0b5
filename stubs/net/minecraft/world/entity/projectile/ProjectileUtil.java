// Stand-in for Minecraft's ProjectileUtil: entity hits along a segment and a projectile's hit for this tick's move.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** The nearest entity (box grown by 0.3) that the segment from..to passes through. */
    @Nullable public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return getEntityHitResult(level, shooter, from, to, box, filter, 0.3F);
    }
    @Nullable public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 at = null;
        for (Entity e : level.getEntities(shooter, box, filter)) {
            Optional<Vec3> clip = e.getBoundingBox().inflate(margin).clip(from, to);
            // A start point already inside an entity's grown box gives no clip here, so that
            // entity is skipped; Minecraft counts it as a hit at distance 0.
            if (clip.isEmpty()) continue;
            double d = from.distanceToSqr(clip.get());
            if (d < best) { best = d; hit = e; at = clip.get(); }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }

    /** What the projectile meets moving by its motion this tick: the nearest entity before the first block, else the block. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Level level = projectile.level();
        Vec3 from = projectile.position(), to = from.add(projectile.getDeltaMovement());
        HitResult blockHit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (blockHit.getType() != HitResult.Type.MISS) to = blockHit.getLocation();
        EntityHitResult entityHit = getEntityHitResult(level, projectile, from, to,
                projectile.getBoundingBox().expandTowards(projectile.getDeltaMovement()).inflate(1.0), filter);
        return entityHit != null ? entityHit : blockHit;
    }

    private ProjectileUtil() {}
}
