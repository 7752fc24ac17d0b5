/*
 * Builds spells from a combination of one shape, one element and one modifier, each an enum
 * constant holding an id, a display name, a text fragment, mana and cooldown or damage numbers,
 * and a rune item supplier. The constructor sums and joins these parts into the id, name,
 * description, school, mana cost and cooldown it passes to Spell. registerAll creates one spell
 * for each combination and registers it. Casting is handed to CraftedMagic, and void spells report
 * corruption.
 */
package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.item.SpellCraftingItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

/**
 * A spell made from one shape, one element and one modifier.
 *
 * It is an ordinary {@link Spell}; casting hands it to {@link CraftedMagic}.
 */
public class CraftedSpell extends Spell {

    public final Shape shape;
    public final Element element;
    public final Modifier modifier;

    public enum Shape {
        /**
         * Arguments after the display name are mana, cooldown and damage. Each text has one %s,
         * which describe fills with the element's first clause.
         */
        BOLT("bolt", "Bolt", 18, 30, 1.0f,
                "A bolt of %s that flies where you aim",
                () -> SpellCraftingItems.BOLT_RUNE.get()),
        NOVA("nova", "Nova", 32, 120, 0.8f,
                "A burst of %s all around you",
                () -> SpellCraftingItems.NOVA_RUNE.get()),
        BEAM("beam", "Beam", 26, 70, 0.9f,
                "A beam of %s that pierces everything in a line",
                () -> SpellCraftingItems.BEAM_RUNE.get());

        public final String id;
        public final String name;
        public final String text;
        public final int mana;
        public final int cooldown;
        public final float damage;
        /**
         * The Supplier defers the rune item lookup until get is called, so building these
         * constants does not itself look up the item.
         */
        public final Supplier<Item> rune;

        Shape(String id, String name, int mana, int cooldown, float damage,
                String text, Supplier<Item> rune) {
            this.id = id;
            this.name = name;
            this.mana = mana;
            this.cooldown = cooldown;
            this.damage = damage;
            this.text = text;
            this.rune = rune;
        }
    }

    public enum Element {
        /**
         * Each text must contain ". ", because describe splits on it and reads both halves.
         * Without it, describe throws ArrayIndexOutOfBoundsException.
         */
        FIRE("fire", "Fire", 0, 6.0f, MagicSchool.ELEMENTAL,
                "flame. It sets what it touches alight",
                () -> SpellCraftingItems.FIRE_RUNE.get()),
        FROST("frost", "Frost", 2, 5.0f, MagicSchool.ELEMENTAL,
                "frost. It slows and chills",
                () -> SpellCraftingItems.FROST_RUNE.get()),
        VOID("void", "Void", 6, 8.0f, MagicSchool.FORBIDDEN,
                "void. It hits hardest, weakens, and corrupts you a little",
                () -> SpellCraftingItems.VOID_RUNE.get());

        public final String id;
        public final String name;
        public final String text;
        public final int mana;
        public final float damage;
        public final MagicSchool school;
        public final Supplier<Item> rune;

        Element(String id, String name, int mana, float damage, MagicSchool school,
                String text, Supplier<Item> rune) {
            this.id = id;
            this.name = name;
            this.mana = mana;
            this.damage = damage;
            this.school = school;
            this.text = text;
            this.rune = rune;
        }
    }

    public enum Modifier {
        /**
         * NONE adds no mana or cooldown and has no rune. id, name and describe check for NONE
         * before using its fields, so its empty strings never reach a spell's text.
         */
        NONE("", "", 0, 0, "", null),
        SPLIT("split", "Splitting", 12, 20,
                "Splitting: three at once (a second pulse, for a nova)",
                () -> SpellCraftingItems.SPLIT_RUNE.get()),
        HOMING("homing", "Seeking", 8, 10,
                "Seeking: finds the nearest enemy on its own",
                () -> SpellCraftingItems.HOMING_RUNE.get()),
        LINGERING("lingering", "Lingering", 10, 30,
                "Lingering: leaves the ground burning with it for a few seconds",
                () -> SpellCraftingItems.LINGERING_RUNE.get());

        public final String id;
        public final String name;
        public final String text;
        public final int mana;
        public final int cooldown;
        public final Supplier<Item> rune;

        Modifier(String id, String name, int mana, int cooldown, String text,
                Supplier<Item> rune) {
            this.id = id;
            this.name = name;
            this.mana = mana;
            this.cooldown = cooldown;
            this.text = text;
            this.rune = rune;
        }
    }

    public CraftedSpell(Shape shape, Element element, Modifier modifier) {
        // The mana cost sums all three parts, and the cooldown sums the shape and modifier. For
        // example, BEAM, FROST and SPLIT give 26 + 2 + 12 = 40 mana and 70 + 20 = 90 cooldown.
        super(id(shape, element, modifier), name(shape, element, modifier),
                describe(shape, element, modifier), element.school, 4, 1,
                shape.mana + element.mana + modifier.mana,
                shape.cooldown + modifier.cooldown);
        this.shape = shape;
        this.element = element;
        this.modifier = modifier;
    }

    public static String id(Shape shape, Element element, Modifier modifier) {
        // BEAM, FROST and SPLIT give "craft_beam_frost_split", while BEAM, FROST and NONE give
        // "craft_beam_frost".
        return "craft_" + shape.id + "_" + element.id
                + (modifier == Modifier.NONE ? "" : "_" + modifier.id);
    }

    private static String name(Shape shape, Element element, Modifier modifier) {
        // BEAM, FROST and SPLIT give "Splitting Frost Beam".
        return (modifier == Modifier.NONE ? "" : modifier.name + " ")
                + element.name + " " + shape.name;
    }

    private static String describe(Shape shape, Element element, Modifier modifier) {
        // The element's first clause completes the shape's sentence; the rest follows it.
        String[] clauses = element.text.split("\\. ", 2);
        // For BEAM and FROST, the split gives "frost" and "It slows and chills", so base becomes
        // "A beam of frost that pierces everything in a line. It slows and chills."
        String base = String.format(shape.text, clauses[0]) + ". " + clauses[1] + ".";
        return modifier == Modifier.NONE ? base : base + " " + modifier.text + ".";
    }

    /** Scroll cost of this spell: 3, plus 2 when it has a modifier. */
    public int scrollCost() {
        // The cost is 5 when there is a modifier and 3 for NONE.
        return 3 + (modifier == Modifier.NONE ? 0 : 2);
    }

    /** Registers every combination of shape, element and modifier. */
    public static List<Spell> registerAll(UnaryOperator<Spell> register) {
        // 3 shapes × 3 elements × 4 modifiers gives 36 spells, including the NONE variants. They
        // are added in loop order, and each entry is whatever register returns for that spell.
        List<Spell> all = new ArrayList<>();
        for (Shape shape : Shape.values())
            for (Element element : Element.values())
                for (Modifier modifier : Modifier.values())
                    all.add(register.apply(new CraftedSpell(shape, element, modifier)));
        return all;
    }

    @Override
    public int getCorruption() {
        // Only VOID spells report corruption, with a value of 2 whatever their shape or modifier.
        return element == Element.VOID ? 2 : 0;
    }

    @Override
    public boolean cast(ServerPlayer player) {
        // The result from CraftedMagic is not checked, so this method always reports the cast as
        // done.
        CraftedMagic.cast(player, this);
        return true;
    }
}
