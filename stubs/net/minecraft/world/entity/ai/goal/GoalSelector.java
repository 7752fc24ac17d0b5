// Stand-in for Minecraft's GoalSelector: each tick stops goals that cannot continue, starts usable ones whose flags are free
// (taking them from interruptable lower-priority goals), then ticks the running goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    /**
     * Unlike Minecraft, there are no disabled flags, so a running goal stops only when its
     * canContinueToUse fails.
     */
    public void tick() {
        for (WrappedGoal w : List.copyOf(goals)) if (w.isRunning() && !w.getGoal().canContinueToUse()) w.stop();
        locks.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : List.copyOf(goals)) {
            if (w.isRunning() || !flagsFree(w) || !w.getGoal().canUse()) continue;
            for (Goal.Flag flag : w.getGoal().getFlags()) {
                WrappedGoal old = locks.put(flag, w);
                if (old != null && old != w) old.stop();
            }
            w.start();
        }
        locks.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : List.copyOf(goals)) if (w.isRunning()) w.getGoal().tick();
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().getFlags()) {
            WrappedGoal holder = locks.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }
}
