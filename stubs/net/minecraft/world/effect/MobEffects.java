// Stand-in for Minecraft's MobEffects: the vanilla effects (1.21.1 names) as registered holders; a few tick actions.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    private static final MobEffectCategory GOOD = MobEffectCategory.BENEFICIAL, BAD = MobEffectCategory.HARMFUL;
    /**
     * No attribute modifiers are attached to any of these, so speed, slowness, strength, weakness
     * and the others alter no attribute, unlike Minecraft, which adds them with
     * addAttributeModifier.
     */
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", new MobEffect(GOOD, 0x33EBFF));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", new MobEffect(BAD, 0x8BAFE0));
    public static final Holder<MobEffect> DIG_SPEED = register("haste", new MobEffect(GOOD, 0xD9C043));
    public static final Holder<MobEffect> DIG_SLOWDOWN = register("mining_fatigue", new MobEffect(BAD, 0x4A4217));
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength", new MobEffect(GOOD, 0xFFC700));
    public static final Holder<MobEffect> JUMP = register("jump_boost", new MobEffect(GOOD, 0xFDFF84));
    public static final Holder<MobEffect> CONFUSION = register("nausea", new MobEffect(BAD, 0x551D4A));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new MobEffect(GOOD, 0xCD5CAB, 50,
            (e, amp) -> { if (e.getHealth() < e.getMaxHealth()) e.heal(1.0F); return true; }));
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance", new MobEffect(GOOD, 0x9146F0));
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect(GOOD, 0xFF9900));
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", new MobEffect(GOOD, 0x98DAC0));
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", new MobEffect(GOOD, 0xF6F6F6));
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", new MobEffect(GOOD, 0xC2FF66));
    public static final Holder<MobEffect> HUNGER = register("hunger", new MobEffect(BAD, 0x587653));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(BAD, 0x484D48));
    public static final Holder<MobEffect> POISON = register("poison", new MobEffect(BAD, 0x87A363, 25,
            (e, amp) -> { if (e.getHealth() > 1.0F) e.hurt(e.damageSources().magic(), 1.0F); return true; }));
    public static final Holder<MobEffect> WITHER = register("wither", new MobEffect(BAD, 0x736156, 40,
            (e, amp) -> { e.hurt(e.damageSources().wither(), 1.0F); return true; }));
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new MobEffect(GOOD, 0x2552A5));
    public static final Holder<MobEffect> GLOWING = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
    public static final Holder<MobEffect> LEVITATION = register("levitation", new MobEffect(BAD, 0xCEFFFF));
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new MobEffect(GOOD, 0xF3CFB9));
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", new MobEffect(GOOD, 0x88A3BE));
    /**
     * Instant health, instant damage, saturation, luck and other vanilla effects are not
     * registered here.
     */
    public static final Holder<MobEffect> DARKNESS = register("darkness", new MobEffect(BAD, 0x292721));

    private static Holder<MobEffect> register(String id, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(id), effect.named(id));
    }
}
