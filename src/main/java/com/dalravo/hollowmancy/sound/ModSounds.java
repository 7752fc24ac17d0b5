/*
 * Registers every custom sound event of the mod through one deferred register and exposes each as
 * a holder that resolves once registration has run. Every holder is built by the sound helper,
 * which uses the same dotted name as the registry path and the sound location in the hollowmancy
 * namespace, so the sound assets must use exactly those names. register attaches the deferred
 * register to the mod event bus and must run before any holder's get is called. castFor then picks
 * a cast sound per magic school.
 */
package com.dalravo.hollowmancy.sound;

import com.dalravo.hollowmancy.spell.MagicSchool;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All custom {@link SoundEvent}s of the mod, registered under the
 * {@code hollowmancy} namespace.
 */
public final class ModSounds {

    /**
     * This must be declared before all the holders, because static fields initialise in order and
     * sound() calls register on it; if placed after them it would still be null.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "hollowmancy");

    // ---- spell casting ----
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_CAST_GENERAL    = sound("spell.cast.general");
    /**
     * The five school-specific cast sounds are chosen by castFor, with SPELL_CAST_GENERAL as the
     * fallback for any other school.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_CAST_ELEMENTAL  = sound("spell.cast.elemental");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_CAST_WARDING    = sound("spell.cast.warding");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_CAST_DIVINATION = sound("spell.cast.divination");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_CAST_NATURE     = sound("spell.cast.nature");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_CAST_FORBIDDEN  = sound("spell.cast.forbidden");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_FIZZLE          = sound("spell.fizzle");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_LEARN           = sound("spell.learn");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_TIER_UP         = sound("spell.tier_up");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPELL_LEGENDARY       = sound("spell.legendary");

    // ---- creatures ----
    public static final DeferredHolder<SoundEvent, SoundEvent> LISTENER_AMBIENT      = sound("listener.ambient");
    /**
     * Each creature group follows the pattern name.ambient, name.hurt and name.death, sometimes
     * plus an extra cue, and those full dotted names are what the sound assets must define.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LISTENER_HURT         = sound("listener.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> LISTENER_DEATH        = sound("listener.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> LISTENER_SPEAK        = sound("listener.speak");
    public static final DeferredHolder<SoundEvent, SoundEvent> LISTENER_ROAR         = sound("listener.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> LISTENER_SUMMON       = sound("listener.summon");

    public static final DeferredHolder<SoundEvent, SoundEvent> WISP_AMBIENT          = sound("wisp.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> WISP_HURT             = sound("wisp.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> WISP_DEATH            = sound("wisp.death");

    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_MOTH_AMBIENT = sound("crystal_moth.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_MOTH_HURT    = sound("crystal_moth.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> CRYSTAL_MOTH_DEATH   = sound("crystal_moth.death");

    public static final DeferredHolder<SoundEvent, SoundEvent> GLIMMERHORN_AMBIENT = sound("glimmerhorn.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> GLIMMERHORN_HURT    = sound("glimmerhorn.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> GLIMMERHORN_DEATH   = sound("glimmerhorn.death");

    public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_SHADE_AMBIENT = sound("hollow_shade.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_SHADE_HURT   = sound("hollow_shade.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_SHADE_DEATH  = sound("hollow_shade.death");
    /**
     * This is an extra cue beyond the usual ambient, hurt and death trio.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HOLLOW_SHADE_BLINK  = sound("hollow_shade.blink");

    public static final DeferredHolder<SoundEvent, SoundEvent> SHARDLING_AMBIENT    = sound("shardling.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHARDLING_HURT       = sound("shardling.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHARDLING_DEATH      = sound("shardling.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHARDLING_STEP       = sound("shardling.step");

    public static final DeferredHolder<SoundEvent, SoundEvent> MIRROR_LURKER_AMBIENT = sound("mirror_lurker.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> MIRROR_LURKER_HURT    = sound("mirror_lurker.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> MIRROR_LURKER_DEATH   = sound("mirror_lurker.death");

    // ---- battery + music ----
    public static final DeferredHolder<SoundEvent, SoundEvent> BATTERY_CHARGE       = sound("battery.charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> BATTERY_DRAIN        = sound("battery.drain");
    /**
     * The music entries are plain sound events like the others; nothing in this class ties them to
     * a biome or dimension.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_HOLLOW         = sound("music.hollow");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_CRYSTAL_BARRENS  = sound("music.crystal_barrens");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_HOLLOW_GROVE     = sound("music.hollow_grove");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_MIRROR_SEA       = sound("music.mirror_sea");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_REVENANT_ISLE    = sound("music.revenant_isle");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_HOLLOW_DEPTHS    = sound("music.hollow_depths");

    /**
     * The ambient entries differ from the music ones here only by their name prefix.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_VOID_WIND      = sound("ambient.void_wind");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_CRYSTAL_HUM    = sound("ambient.crystal_hum");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_GROVE_RUSTLE    = sound("ambient.grove_rustle");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_SEA_LAP         = sound("ambient.sea_lap");

    /**
     * Registers a supplier, so the SoundEvent itself is only built when the registry event fires.
     * The name, for example spell.cast.general, becomes hollowmancy:spell.cast.general as both the
     * registry id and the sound location. Variable-range events let their hearing distance grow
     * with the volume they are played at, and registering the same name twice makes the register
     * throw.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("hollowmancy", name)));
    }

    /** Maps a spell's magic school to its cast sound. */
    public static SoundEvent castFor(MagicSchool school) {
        // Calls get() on a holder, so this only works after registration has run; a null school
        // throws from the switch.
        return switch (school) {
            case ELEMENTAL  -> SPELL_CAST_ELEMENTAL.get();
            case WARDING    -> SPELL_CAST_WARDING.get();
            case DIVINATION -> SPELL_CAST_DIVINATION.get();
            case NATURE     -> SPELL_CAST_NATURE.get();
            case FORBIDDEN  -> SPELL_CAST_FORBIDDEN.get();
            // Covers every school not listed above, so a newly added school falls back to the
            // general cast sound until it is given its own case.
            default         -> SPELL_CAST_GENERAL.get();
        };
    }

    /**
     * This must be given the mod event bus during mod construction, before the registry event, or
     * none of the holders will resolve.
     */
    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }

    /**
     * The private constructor prevents instances, since the class only holds static members.
     */
    private ModSounds() {}
}
