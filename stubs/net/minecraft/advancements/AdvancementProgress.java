// Stand-in for Minecraft's AdvancementProgress: which criteria a player has; done when every requirement group has one.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Set<String> obtained = new HashSet<>();

    public AdvancementProgress(Advancement advancement) { this.requirements = advancement.requirements(); }

    public boolean isDone() {
        if (requirements.isEmpty()) return false;
        for (List<String> group : requirements) if (group.stream().noneMatch(obtained::contains)) return false;
        return true;
    }

    /**
     * Takes any name; Minecraft grants only the advancement's own criteria.
     */
    public boolean grantProgress(String criterion) { return obtained.add(criterion); }
    public boolean revokeProgress(String criterion) { return obtained.remove(criterion); }
}
