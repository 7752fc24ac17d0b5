// Stand-in for Minecraft's FloatGoal: keeps the mob rising while in water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    /**
     * Lava is not checked here; Minecraft's FloatGoal also runs in lava.
     */
    @Override public boolean canUse() { return mob.isInWater(); }
    @Override public void tick() { mob.setDeltaMovement(mob.getDeltaMovement().add(0, 0.04, 0)); }
}
