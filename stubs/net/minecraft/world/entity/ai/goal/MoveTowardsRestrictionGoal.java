// Stand-in for Minecraft's MoveTowardsRestrictionGoal: walks back toward the home centre when outside the restriction.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsRestrictionGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;

    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean canUse() { return !mob.isWithinRestriction(); }
    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    /**
     * Heads for the centre itself, where Minecraft picks a random spot toward it.
     */
    @Override public void start() {
        BlockPos home = mob.getRestrictCenter();
        mob.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, speedModifier);
    }
}
