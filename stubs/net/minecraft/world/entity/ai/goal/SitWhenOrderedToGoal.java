// Stand-in for Minecraft's SitWhenOrderedToGoal: a tame animal ordered to sit stops and sits.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal mob;

    public SitWhenOrderedToGoal(TamableAnimal mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override public boolean canContinueToUse() { return mob.isOrderedToSit(); }
    @Override public boolean canUse() { return mob.isTame() && !mob.isInWater() && mob.isOrderedToSit(); }
    /**
     * The sitting pose is not set here, unlike in Minecraft.
     */
    @Override public void start() { mob.getNavigation().stop(); }
}
