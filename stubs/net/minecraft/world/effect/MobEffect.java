// Stand-in for Minecraft's MobEffect: category, colour and an optional per-tick action (poison, regeneration...); no attribute modifiers.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    /** The stand-in's per-tick action: interval (ticks at amplifier 0, halved per level) and what it does. */
    public interface Action { boolean apply(LivingEntity entity, int amplifier); }

    private final MobEffectCategory category;
    private final int color;
    private final int interval;
    private final Action action;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) { this(category, color, 0, null); }

    MobEffect(MobEffectCategory category, int color, int interval, Action action) {
        this.category = category;
        this.color = color;
        this.interval = interval;
        this.action = action;
    }

    MobEffect named(String id) { descriptionId = "effect.minecraft." + id; return this; }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        if (action == null) return false;
        int every = interval >> amplifier;
        return every <= 0 || duration % every == 0;
    }

    /** Returns false when the effect should end (vanilla's contract). */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return action == null || action.apply(entity, amplifier); }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    /**
     * An unnamed effect gives effect.unknown here, while Minecraft derives the id from the
     * effect's registry name.
     */
    public String getDescriptionId() { return descriptionId == null ? "effect.unknown" : descriptionId; }
    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
}
