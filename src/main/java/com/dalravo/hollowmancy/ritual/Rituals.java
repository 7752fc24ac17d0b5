/*
 * Keeps the registry of the rituals declared here and runs the altar flow. Static fields register
 * ritual instances into an ordered map as the class loads, and describe lists the ones the
 * player's stage allows. activate finds the ritual by the offered item and checks stage, block
 * pattern, mana and the ritual's own test. Only then does it spend the offering and mana, play
 * effects and hand a copy of the offering to the ritual. Lookup and listing both follow
 * registration order, so the first ritual registered for an item is the one that item triggers.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.archmage.ArchmageItems;
import com.dalravo.hollowmancy.familiar.FamiliarType;
import com.dalravo.hollowmancy.item.hollow.HollowMaterials;
import com.dalravo.hollowmancy.magic.HollowmancyAdvancements;
import com.dalravo.hollowmancy.magic.LeyLines;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.spell.Spells;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Rituals {
    /**
     * Keyed by ritual id. The linked map keeps registration order, which decides both lookup
     * priority in findByOffering and listing order in describe. It must stay declared above the
     * register calls, because static fields initialise top to bottom and register would otherwise
     * find it still null.
     */
    private static final Map<String, Ritual> RITUALS = new LinkedHashMap<>();

    /**
     * Putting an id that is already present replaces the earlier ritual but keeps its original
     * position in the order. Returning the argument lets each field below register and assign in
     * one expression.
     */
    private static Ritual register(Ritual ritual) {
        RITUALS.put(ritual.getId(), ritual);
        return ritual;
    }

    /**
     * Returns the map's live values view in registration order, not a copy.
     */
    public static Collection<Ritual> all() {
        return RITUALS.values();
    }

    /**
     * Scans in registration order and returns the first ritual whose offering the stack is. If two
     * rituals shared an offering, the later one could never be reached from here. An empty stack,
     * or one matching nothing, gives null, which activate treats as no ritual and ignores.
     */
    public static Ritual findByOffering(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        for (Ritual r : RITUALS.values()) {
            if (stack.is(r.getOffering())) {
                return r;
            }
        }
        return null;
    }

    /**
     * The staged rituals come first in the order; their offerings, costs and patterns are defined
     * in their own classes.
     */
    public static final Ritual INSIGHT = register(new InsightRitual());
    public static final Ritual DEEPENING = register(new DeepeningRitual());
    public static final Ritual THRESHOLD = register(new ThresholdRitual());
    public static final Ritual ASCENSION = register(new AscensionRitual());
    public static final Ritual CLEANSING = register(new CleansingRitual());

    // === Item infusions ===
    public static final Ritual INFUSE_FOCUS_WAND = register(new InfusionRitual(
            "infuse_focus_wand",
            "Infusion: Focus Wand",
            "Offer a Blaze Rod. Four lit candles 2 out on each side, four Amethyst Blocks 2 out on each diagonal.",
            4,
            () -> Items.BLAZE_ROD, 80, Hollowmancy.FOCUS_WAND).parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
                    .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK));

    /**
     * Infusion arguments are id, display name and the how-to text describe prints, then a number,
     * the offering, the mana amount the how-to quotes, and the result item. Each chained parts
     * call pairs a set of offsets around the altar with the block-state test those positions must
     * pass; activate later reads the offsets back through getPattern.
     */
    public static final Ritual INFUSE_WARDING_AMULET = register(new InfusionRitual(
            "infuse_warding_amulet",
            "Infusion: Warding Amulet",
            "Offer a Gold Ingot. Four lit candles 2 out on each side, four Obsidian blocks 2 out on each diagonal.",
            4,
            () -> Items.GOLD_INGOT, 80, Hollowmancy.WARDING_AMULET).parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
                    .parts(RitualParts.diagonals(2), state -> state.is(Blocks.OBSIDIAN)));

    /**
     * Vanilla items are passed as lambdas so they fill the same parameter as the mod's own item
     * references, such as Hollowmancy.FOCUS_WAND. The ore tests call get() inside the lambda, so
     * the mod block is looked up when a position is checked rather than while this class
     * initialises.
     */
    public static final Ritual INFUSE_MANA_CRYSTAL = register(new InfusionRitual(
            "infuse_mana_crystal",
            "Infusion: Mana Crystal",
            "Offer a Diamond. Four lit candles 2 out on each side, four Amethyst Blocks 2 out on each diagonal, and four Glimmerstone Ore 3 out on each side. Requires Mastery and 120 mana.",
            5,
            () -> Items.DIAMOND, 120, Hollowmancy.MANA_CRYSTAL).parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
                    .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK)
                    .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.GLIMMERSTONE_ORE.get())));

    /**
     * The offering here is itself an infusion result, so a Focus Wand offered at the altar starts
     * this ritual unless an earlier-registered ritual claims the same item.
     */
    public static final Ritual INFUSE_ABYSSAL_FOCUS = register(new InfusionRitual(
            "infuse_abyssal_focus",
            "Infusion: Abyssal Focus",
            "Offer a Focus Wand. Four lit candles 2 out on each side, four Crying Obsidian 2 out on each diagonal, and four Voidstone Ore 3 out on each side. Requires Ascension and 150 mana.",
            6,
            Hollowmancy.FOCUS_WAND, 150, Hollowmancy.ABYSSAL_FOCUS).parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
                    .parts(RitualParts.diagonals(2), state -> state.is(Blocks.CRYING_OBSIDIAN))
                    .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.VOIDSTONE_ORE.get())));

    // === Arcane tools ===
    public static final Ritual INFUSE_ARCANE_PICKAXE = register(new InfusionRitual(
        "infuse_arcane_pickaxe", "Infusion: Arcane Pickaxe",
        "Offer a Diamond Pickaxe. Lit candles 2 out on each side, Amethyst Blocks 2 out on each diagonal, Glimmerstone Ore 3 out on each side.",
        4, () -> Items.DIAMOND_PICKAXE, 100, Hollowmancy.ARCANE_PICKAXE)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK)
        .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.GLIMMERSTONE_ORE.get())));

    /**
     * The three arcane tool infusions share one pattern and cost and differ only in the offered
     * diamond tool and its result.
     */
    public static final Ritual INFUSE_ARCANE_SHOVEL = register(new InfusionRitual(
        "infuse_arcane_shovel", "Infusion: Arcane Shovel",
        "Offer a Diamond Shovel. Lit candles 2 out on each side, Amethyst Blocks 2 out on each diagonal, Glimmerstone Ore 3 out on each side.",
        4, () -> Items.DIAMOND_SHOVEL, 100, Hollowmancy.ARCANE_SHOVEL)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK)
        .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.GLIMMERSTONE_ORE.get())));

    public static final Ritual INFUSE_ARCANE_AXE = register(new InfusionRitual(
        "infuse_arcane_axe", "Infusion: Arcane Axe",
        "Offer a Diamond Axe. Lit candles 2 out on each side, Amethyst Blocks 2 out on each diagonal, Glimmerstone Ore 3 out on each side.",
        4, () -> Items.DIAMOND_AXE, 100, Hollowmancy.ARCANE_AXE)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK)
        .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.GLIMMERSTONE_ORE.get())));

    public static final Ritual WAKING = register(new WakingRitual());
    public static final Ritual RESONANCE = register(new ResonanceRitual());
    public static final Ritual UNMAKING = register(new UnmakingRitual());
    public static final Ritual ECHOES = register(new EchoRitual());
    /**
     * Among the InfusionRitual entries this is the only one filling all four rings, at distances 2
     * and 3 on both cardinals and diagonals, and its 400 is the largest infusion mana amount in
     * this file.
     */
    public static final Ritual INFUSE_ARCHMAGE_STAFF = register(new InfusionRitual(
        "infuse_archmage_staff", "Infusion: Archmage's Staff",
        "Archmages only. Offer an Echo Heart. Candles 2 out on each side, Amethyst Blocks 2 out on each diagonal, Gold Blocks 3 out on each side, Crying Obsidian 3 out on each diagonal.",
        7, ArchmageItems.ECHO_HEART, 400, ArchmageItems.ARCHMAGE_STAFF)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK)
        .parts(RitualParts.cardinals(3), state -> state.is(Blocks.GOLD_BLOCK))
        .parts(RitualParts.diagonals(3), state -> state.is(Blocks.CRYING_OBSIDIAN)));

    // === Familiar bindings ===
    public static final Ritual BIND_OWL = register(new BindingRitual(FamiliarType.OWL, "a Feather"));
    public static final Ritual BIND_WISP = register(new BindingRitual(FamiliarType.WISP, "Glowstone Dust"));
    public static final Ritual BIND_GOLEM = register(new BindingRitual(FamiliarType.GOLEM, "an Iron Block"));

    // === Hollow familiar bindings ===
    public static final Ritual BIND_MOTH = register(new HollowBindingRitual(FamiliarType.MOTH, "a Spore Blossom"));
    public static final Ritual BIND_GLIMMERHORN = register(new HollowBindingRitual(FamiliarType.GLIMMERHORN, "Glow Berries"));

    // === Fusions (offering plus an item held in the other hand) ===
    public static final Ritual FUSE_WARDED_ROBE = register(new FusionRitual(
            "fuse_warded_robe", "Fusion: Warded Robe",
            "Offer an Arcanist's Robe while holding a Warding Amulet in your other hand. Candles 2 out on each side, Obsidian 2 out on each diagonal, Lapis Blocks 3 out on each side.",
            4, Hollowmancy.ARCANIST_ROBE, Hollowmancy.WARDING_AMULET, 120, Hollowmancy.WARDED_ROBE)
            .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
            .parts(RitualParts.diagonals(2), state -> state.is(Blocks.OBSIDIAN))
            .parts(RitualParts.cardinals(3), state -> state.is(Blocks.LAPIS_BLOCK)));

    /**
     * Fusion arguments add a second item between the offering and the mana amount, the one the
     * how-to says must be held in the other hand.
     */
    public static final Ritual FUSE_CROWNED_HOOD = register(new FusionRitual(
            "fuse_crowned_hood", "Fusion: Crowned Hood",
            "Offer an Arcanist's Hood while holding the Sovereign's Crown in your other hand. Candles 2 out on each side, Crying Obsidian 2 out on each diagonal, Voidstone Ore 3 out on each side, Amethyst Blocks 3 out on each diagonal.",
            6, Hollowmancy.ARCANIST_HOOD, Hollowmancy.SOVEREIGN_CROWN, 200, Hollowmancy.CROWNED_HOOD)
            .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
            .parts(RitualParts.diagonals(2), state -> state.is(Blocks.CRYING_OBSIDIAN))
            .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.VOIDSTONE_ORE.get()))
            .parts(RitualParts.diagonals(3), RitualParts.AMETHYST_BLOCK));

    public static final Ritual FUSE_WELLSPRING_WAND = register(new FusionRitual(
            "fuse_wellspring_wand", "Fusion: Wellspring Wand",
            "Offer a Mana Crystal while holding a Focus Wand in your other hand. Candles 2 out on each side, Amethyst Blocks 2 out on each diagonal, Glimmerstone Ore 3 out on each side, Lapis Blocks 3 out on each diagonal.",
            5, Hollowmancy.MANA_CRYSTAL, Hollowmancy.FOCUS_WAND, 150, Hollowmancy.WELLSPRING_WAND)
            .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
            .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK)
            .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.GLIMMERSTONE_ORE.get()))
            .parts(RitualParts.diagonals(3), state -> state.is(Blocks.LAPIS_BLOCK)));

    /**
     * requireSpell adds knowing Soar as a further condition for this fusion on top of the pattern
     * and mana.
     */
    public static final Ritual FUSE_SKYSTRIDER_BOOTS = register(new FusionRitual(
            "fuse_skystrider_boots", "Fusion: Skystrider Boots",
            "Offer Arcanist's Boots while holding a Phantom Membrane in your other hand. You must know Soar. Candles 2 out on each side, Amethyst Blocks 2 out on each diagonal, Lapis Blocks 3 out on each side, Glimmerstone Ore 3 out on each diagonal.",
            5, Hollowmancy.ARCANIST_BOOTS, () -> Items.PHANTOM_MEMBRANE, 200, Hollowmancy.SKYSTRIDER_BOOTS)
            .requireSpell(Spells.SOAR)
            .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
            .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK)
            .parts(RitualParts.cardinals(3), state -> state.is(Blocks.LAPIS_BLOCK))
            .parts(RitualParts.diagonals(3), state -> state.is(Hollowmancy.GLIMMERSTONE_ORE.get())));

    // === Hollow essence charms (require Ascension) ===

    public static final Ritual INFUSE_WISPBOUND_CHARM = register(new InfusionRitual(
        "infuse_wispbound_charm", "Infusion: Wispbound Charm",
        "Offer Wisp Essence. Lit candles 2 out on each side, Amethyst Blocks 2 out on each diagonal. Requires Ascension and 120 mana.",
        6, HollowMaterials.WISP_ESSENCE, 120, HollowMaterials.WISPBOUND_CHARM)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK));

    /**
     * Each charm puts lit candles on the inner cardinal ring plus one block type on the inner
     * diagonals; the two charms costing above 120 also add an outer cardinal ring of ore.
     */
    public static final Ritual INFUSE_MOTHWING_CHARM = register(new InfusionRitual(
        "infuse_mothwing_charm", "Infusion: Mothwing Charm",
        "Offer Moth Wing Dust. Lit candles 2 out on each side, Glowstone 2 out on each diagonal. Requires Ascension and 120 mana.",
        6, HollowMaterials.MOTH_DUST, 120, HollowMaterials.MOTHWING_CHARM)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), state -> state.is(Blocks.GLOWSTONE)));

    public static final Ritual INFUSE_HUNTSMAN_CHARM = register(new InfusionRitual(
        "infuse_huntsman_charm", "Infusion: Huntsman's Charm",
        "Offer a Glimmerhorn Antler Shard. Lit candles 2 out on each side, Amethyst Blocks 2 out on each diagonal, Glimmerstone Ore 3 out on each side. Requires Ascension and 140 mana.",
        6, HollowMaterials.ANTLER_SHARD, 140, HollowMaterials.HUNTSMAN_CHARM)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), RitualParts.AMETHYST_BLOCK)
        .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.GLIMMERSTONE_ORE.get())));

    public static final Ritual INFUSE_SHADEWEAVE_CHARM = register(new InfusionRitual(
        "infuse_shadeweave_charm", "Infusion: Shadeweave Charm",
        "Offer Shade Cloth. Lit candles 2 out on each side, Crying Obsidian 2 out on each diagonal, Voidstone Ore 3 out on each side. Requires Ascension and 160 mana.",
        6, HollowMaterials.SHADE_CLOTH, 160, HollowMaterials.SHADEWEAVE_CHARM)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), state -> state.is(Blocks.CRYING_OBSIDIAN))
        .parts(RitualParts.cardinals(3), state -> state.is(Hollowmancy.VOIDSTONE_ORE.get())));

    public static final Ritual INFUSE_TIDEBOUND_CHARM = register(new InfusionRitual(
        "infuse_tidebound_charm", "Infusion: Tidebound Charm",
        "Offer a Lurker Scale. Lit candles 2 out on each side, Prismarine 2 out on each diagonal. Requires Ascension and 120 mana.",
        6, HollowMaterials.LURKER_SCALE, 120, HollowMaterials.TIDEBOUND_CHARM)
        .parts(RitualParts.cardinals(2), RitualParts.LIT_CANDLE)
        .parts(RitualParts.diagonals(2), state -> state.is(Blocks.PRISMARINE)));

    /**
     * Colour is red, green and blue fractions from 0 to 1 with a particle scale of 1; drawBeam
     * spawns one of these per step.
     */
    private static final DustParticleOptions PURPLE_DUST = new DustParticleOptions(new Vector3f(0.61F, 0.36F, 0.9F), 1.0F);

    // Lists the rituals the player's stage allows
    public static void describe(ServerPlayer player) {
        // Stages compare as plain numbers, with a higher value meaning a later stage.
        MagicData data = MagicHelper.get(player);
        if (data.stage() < MagicStage.APPRENTICE) {
            // Passing true shows the line above the hotbar instead of in chat, and nothing is
            // listed.
            player.displayClientMessage(Component.translatable("hollowmancy.rituals.the_altar_is_cold_and_silent").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return;
        }
        player.sendSystemMessage(Component.translatable("hollowmancy.rituals.rituals_known_to_you").withStyle(ChatFormatting.GOLD));
        // A ritual is listed when the player's stage is at least its required stage. The mana
        // shown is the base cost, without the ley-line adjustment activate charges, so the amount
        // actually taken at a given altar can differ.
        for (Ritual r : RITUALS.values()) {
            if (data.stage() < r.getRequiredStage()) continue;
            player.sendSystemMessage(Component.literal(r.getName()).withStyle(ChatFormatting.LIGHT_PURPLE)
                    .append(Component.translatable("hollowmancy.rituals.mana", r.getManaCost()).withStyle(ChatFormatting.DARK_GRAY)));
            // The two leading spaces indent the how-to under its name line in chat.
            player.sendSystemMessage(Component.literal("  " + r.getHowTo()).withStyle(ChatFormatting.GRAY));
        }
    }

    // Performs the ritual matching the offering
    public static void activate(ServerPlayer player, ServerLevel level, BlockPos altar, ItemStack offering) {
        // Checks run in a fixed order: matching offering, stage, pattern, mana, then the ritual's
        // own test. Nothing is spent until every one passes, so any early return leaves the
        // offering and mana untouched. An unmatched offering returns with no message at all.
        Ritual ritual = findByOffering(offering);
        if (ritual == null) {
            return;
        }

        MagicData data = MagicHelper.get(player);

        if (data.stage() < ritual.getRequiredStage()) {
            player.displayClientMessage(Component.translatable("hollowmancy.rituals.you_do_not_understand_what_the").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return;
        }

        // Each returned position failing its part test gets a smoke puff centred in its block, so
        // the player sees exactly which spots to fix. The sound plays once at the altar, not per
        // missing block.
        List<BlockPos> missing = ritual.findMissing(level, altar);
        if (!missing.isEmpty()) {
            for (BlockPos m : missing) {
                level.sendParticles(ParticleTypes.LARGE_SMOKE, m.getX() + 0.5, m.getY() + 0.5, m.getZ() + 0.5, 8, 0.2, 0.2, 0.2, 0.01);
            }
            player.displayClientMessage(Component.translatable("hollowmancy.rituals.the_pattern_is_incomplete_smoke_marks", ritual.getName()).withStyle(ChatFormatting.GRAY), true);
            level.playSound(null, altar, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.5F, 1.0F);
            return;
        }

        // The required amount comes from LeyLines for this altar and the base cost, so it can
        // differ from the number describe lists. The same call is made again for the message and
        // for the deduction with identical arguments.
        if (data.mana() < LeyLines.ritualCost(level, altar, ritual.getManaCost())) {
            player.displayClientMessage(Component.translatable("hollowmancy.rituals.not_enough_mana_needs", LeyLines.ritualCost(level, altar, ritual.getManaCost())).withStyle(ChatFormatting.RED), true);
            return;
        }

        // Ritual-specific extra constraints
        if (!ritual.canPerform(player)) {
            // Returns quietly, after every shared check has passed and before anything is spent.
            return;
        }

        // The copy is taken before shrink, because shrinking a one-item stack leaves it empty.
        // performWithOffering receives the copy so it still sees the offered item and its data.
        // Players with instabuild, as in creative mode, keep their offering.
        ItemStack offeringCopy = offering.copy();
        if (!player.getAbilities().instabuild) {
            offering.shrink(1);
        }
        // Mana drops by the same ley-line cost the check above compared against.
        MagicHelper.set(player, data.withMana(data.mana() - LeyLines.ritualCost(level, altar, ritual.getManaCost())));
        LeyLines.announceDiscount(player, level, altar);

        // Beams from every pattern part to the altar; lit candles go out
        Vec3 top = Vec3.atCenterOf(altar).add(0, 0.7, 0);
        // Beams run from each pattern block's centre to a point 0.7 above the altar centre.
        // CandleBlock.LIT is the shared lit property, so any patterned block carrying it is
        // switched off, not only candles. Lit-candle parts then fail findMissing until relit,
        // which forces relighting before the next activation.
        for (BlockPos offset : ritual.getPattern().keySet()) {
            BlockPos c = altar.offset(offset);
            drawBeam(level, Vec3.atCenterOf(c), top);
            BlockState cs = level.getBlockState(c);
            if (cs.hasProperty(CandleBlock.LIT)) {
                // UPDATE_ALL notifies neighbours and sends the change to clients, so the flame
                // visibly goes out.
                level.setBlock(c, cs.setValue(CandleBlock.LIT, false), Block.UPDATE_ALL);
            }
        }
        level.sendParticles(ParticleTypes.END_ROD, top.x, top.y, top.z, 30, 0.1, 0.3, 0.1, 0.08);
        level.sendParticles(ParticleTypes.WITCH, top.x, top.y, top.z, 20, 0.3, 0.3, 0.3, 0.1);
        level.playSound(null, altar, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 1.2F);
        level.playSound(null, altar, SoundEvents.EVOKER_CAST_SPELL, SoundSource.BLOCKS, 0.8F, 1.0F);

        // The ritual's own outcome runs last, after mana and offering are spent and effects have
        // played, followed by the advancement award.
        ritual.performWithOffering(player, level, altar, offeringCopy);
        HollowmancyAdvancements.award(player, "first_ritual", "performed");
    }

    /**
     * Spawns roughly four dust particles per block of distance along the straight line from one
     * point to the other. Each uses zero spread and speed, so it stays on the line. For a candle
     * two blocks east of the altar, delta is (-2, 0.7, 0) with length about 2.12. Times 4 gives
     * 8.47, truncated to 8 steps, and i from 0 to 8 places 9 particles including both ends.
     */
    private static void drawBeam(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        // The minimum of 1 avoids dividing by zero when the points coincide or lie less than a
        // quarter block apart, where the truncated product would be 0.
        int steps = Math.max(1, (int) (delta.length() * 4));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(delta.scale((double) i / steps));
            level.sendParticles(PURPLE_DUST, p.x, p.y, p.z, 1, 0, 0, 0, 0);
        }
    }
}
