/*
 * Checks the JEI integration through the JeiRuntime test harness. It covers which plugins and
 * categories register, and in what order. It checks which recipes each category receives, the
 * catalyst stacks, the item info pages, and the drawn text and slots of the pages. The
 * spell-scroll test is stricter than a text check: for every display it builds the matching 3 × 3
 * grid and runs that grid through the server's real crafting recipes. It then requires the
 * display's id, its match and its result to agree with what those recipes produce. The `ids` and
 * `text` helpers turn stacks and drawn strings into plain strings, so expectations can be written
 * as short literals.
 */
package com.dalravo.hollowmancy.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.block.ManaBeaconBlockEntity;
import com.dalravo.hollowmancy.compat.jei.BlessingCategory;
import com.dalravo.hollowmancy.compat.jei.FamiliarCategory;
import com.dalravo.hollowmancy.compat.jei.InfuserCategory;
import com.dalravo.hollowmancy.compat.jei.RitualCategory;
import com.dalravo.hollowmancy.compat.jei.RitualDisplay;
import com.dalravo.hollowmancy.familiar.FamiliarType;
import com.dalravo.hollowmancy.item.SpellCraftingItems;
import com.dalravo.hollowmancy.ritual.InfusionRitual;
import com.dalravo.hollowmancy.ritual.Rituals;
import com.dalravo.hollowmancy.spell.CraftedSpell;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.JeiRuntime;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import org.junit.jupiter.api.Test;

class JeiPluginTest {

    private static String ids(List<ItemStack> stacks) {
        // A stack of four candles becomes "4 candle": the registry namespace is dropped, and
        // toString wraps the list in brackets, as in "[1 book]".
        return stacks.stream().map(s -> s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList().toString();
    }

    private static String text(JeiRuntime.Page page) {
        // Strings are joined with single spaces, so expected page texts below run the labels and
        // values together with one space each.
        return String.join(" ", page.graphics().strings());
    }

    @Test
    void jeiEndsWithBothPluginsCategoriesOneRecipePerKindInfoPagesAndCatalysts() {
        try (TestWorld world = new TestWorld()) {
            JeiRuntime jei = JeiRuntime.start();
            // The two ids are compared as one string, so the order the map yields them in is
            // checked too.
            assertEquals("[hollowmancy:jei_extras, hollowmancy:jei_plugin]", jei.plugins.keySet().toString());
            // Copying the key set into a list makes the registration order of the four categories
            // part of the check.
            assertEquals(List.of(InfuserCategory.TYPE, BlessingCategory.TYPE, FamiliarCategory.TYPE, RitualCategory.TYPE),
                    List.copyOf(jei.categories.keySet()));
            // The ritual pages must follow the order of Rituals.all().
            assertEquals(List.copyOf(Rituals.all()), jei.pages.get(RitualCategory.TYPE).stream().map(p -> ((RitualDisplay) p.recipe()).ritual()).toList());
            // The infuser category gets only the infusion rituals, in the same relative order as
            // all rituals.
            assertEquals(Rituals.all().stream().filter(InfusionRitual.class::isInstance).toList(), jei.recipes.get(InfuserCategory.TYPE));
            assertEquals(ManaBeaconBlockEntity.BLESSINGS, jei.recipes.get(BlessingCategory.TYPE));
            assertEquals(List.of(FamiliarType.values()), jei.recipes.get(FamiliarCategory.TYPE));

            Map<RecipeType<?>, String> catalysts = new LinkedHashMap<>();
            jei.catalysts.forEach((type, stacks) -> catalysts.put(type, ids(stacks)));
            // Map equality ignores order, so this checks only the stacks shown for each category
            // type.
            assertEquals(Map.of(InfuserCategory.TYPE, "[1 infuser]", BlessingCategory.TYPE, "[1 mana_beacon]",
                    FamiliarCategory.TYPE, "[1 ritual_altar]", RitualCategory.TYPE, "[1 ritual_altar]"), catalysts);

            // Items are counted once each, so an item with several info entries adds one to the
            // 18.
            assertEquals(18, jei.info.stream().map(i -> i.stack().getItem()).distinct().count());
            assertTrue(jei.info.stream().anyMatch(i -> i.stack().is(Hollowmancy.DULL_SHARD.get())
                    && i.lines().get(0).getString().startsWith("Mined from Glimmerstone Ore.")));
        }
    }

    @Test
    void eachOfThe36ScrollDisplaysIsCraftedByTheRealSpellScrollRecipe() {
        try (TestWorld world = new TestWorld()) {
            List<Object> displays = JeiRuntime.start().recipes.get(RecipeTypes.CRAFTING);
            assertEquals(36, displays.size());
            int i = 0;
            for (CraftedSpell.Shape shape : CraftedSpell.Shape.values()) {
                for (CraftedSpell.Element element : CraftedSpell.Element.values()) {
                    for (CraftedSpell.Modifier modifier : CraftedSpell.Modifier.values()) {
                        // The grid holds the blank scroll, then the shape rune, then the element
                        // rune, then the modifier rune if that modifier has one; the rest is empty
                        // slots up to nine.
                        List<ItemStack> grid = new ArrayList<>(List.of(new ItemStack(SpellCraftingItems.BLANK_SCROLL.get()),
                                new ItemStack(shape.rune.get()), new ItemStack(element.rune.get())));
                        if (modifier.rune != null) grid.add(new ItemStack(modifier.rune.get()));
                        while (grid.size() < 9) grid.add(ItemStack.EMPTY);
                        CraftingInput input = CraftingInput.of(3, 3, grid);
                        // Displays are read in the same order as the loops: shape outermost, then
                        // element, then modifier. A display out of that order fails the id check
                        // below.
                        RecipeHolder<?> display = (RecipeHolder<?>) displays.get(i++);
                        var registries = world.level().registryAccess();
                        // The grid is looked up among the server's real crafting recipes;
                        // orElseThrow fails if none of them accepts it.
                        ItemStack crafted = world.server.getRecipeManager()
                                .getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, world.level())
                                .orElseThrow().value().assemble(input, registries);
                        assertEquals("hollowmancy:jei/scroll/" + CraftedSpell.id(shape, element, modifier), display.id().toString());
                        // The display's own recipe must accept the same grid that the real recipe
                        // accepted.
                        assertTrue(((net.minecraft.world.item.crafting.CraftingRecipe) display.value()).matches(input, world.level()));
                        // The assertion message is the display id, so a failure names the scroll
                        // whose result differs.
                        assertTrue(ItemStack.matches(crafted, display.value().getResultItem(registries)), display.id().toString());
                    }
                }
            }
        }
    }

    @Test
    void ritualPagesShowOfferingResultPartsCostAndEffectByKind() {
        try (TestWorld world = new TestWorld()) {
            Map<String, JeiRuntime.Page> pages = new LinkedHashMap<>();
            // The pages are keyed by ritual id; LinkedHashMap keeps JEI's page order for the loop
            // at the end.
            JeiRuntime.start().pages.get(RitualCategory.TYPE).forEach(p -> pages.put(((RitualDisplay) p.recipe()).ritual().getId(), p));

            // A plain ritual: offering and pattern, no result; its effect from the category's own table.
            JeiRuntime.Page insight = pages.get("insight");
            assertEquals("[1 book]", ids(insight.slots().get(0).stacks()));
            // The page has two slots, both inputs; it has no output slot because the ritual yields
            // no item.
            assertEquals(List.of(RecipeIngredientRole.INPUT, RecipeIngredientRole.INPUT), insight.slots().stream().map(s -> s.role()).toList());
            assertEquals("Ritual of Insight Pattern: Mana: 40 Requires Apprentice +3 Knowledge.", text(insight));
            // The altar in the grid's centre, a candle two cells out on each side.
            assertEquals(5, insight.graphics().items.size());

            // A fusion: its catalyst is the first part; an infusion reforges the offering; a binding's effect comes
            // from the shared table, and one in neither table points to the journal.
            JeiRuntime.Page robe = pages.get("fuse_warded_robe");
            // Only the slots on the row at y 47 are taken, with each slot's first stack. The
            // amulet comes first, then each pattern block with its count.
            assertEquals("[1 warding_amulet, 4 candle, 4 obsidian, 4 lapis_block]",
                    ids(robe.slots().stream().filter(s -> s.y() == 47).map(s -> s.stacks().get(0)).toList()));
            // Slot 1 of a fusion page is the output; the fused result appears there.
            assertEquals(RecipeIngredientRole.OUTPUT, robe.slots().get(1).role());
            assertEquals("[1 warded_robe]", ids(robe.slots().get(1).stacks()));
            assertTrue(text(robe).endsWith("Hold the Warding Amulet in your other hand."), text(robe));
            assertTrue(text(pages.get("infuse_focus_wand")).endsWith("Mana: 80 Requires The Arcane Arts Reforges the offering."));
            assertTrue(text(pages.get("bind_owl")).contains("Calls an Owl familiar"));
            assertTrue(text(pages.get("bind_moth")).endsWith("See the Arcane Journal."));
            // Every pattern block is drawn as one its ritual accepts, never as a Barrier.
            pages.forEach((id, page) -> assertFalse(page.graphics().items.stream().anyMatch(i -> i.stack().is(Items.BARRIER)), id));
        }
    }

    @Test
    void infuserBlessingAndFamiliarPagesShowTheirSlotAndText() {
        try (TestWorld world = new TestWorld()) {
            JeiRuntime jei = JeiRuntime.start();
            JeiRuntime.Page wand = jei.pages.get(InfuserCategory.TYPE).get(0);
            // On an infuser page, slot 0 holds the offering and slot 1 holds the reforged result.
            assertEquals("[1 blaze_rod]", ids(wand.slots().get(0).stacks()));
            assertEquals("[1 focus_wand]", ids(wand.slots().get(1).stacks()));
            assertEquals("Focus Wand → Mana: 80 10 seconds Attuned to The Arcane Arts or higher. No pattern needed.", text(wand));

            // Index 6 follows the order of ManaBeaconBlockEntity.BLESSINGS, which the category
            // receives as is; its slot is a catalyst, not an input.
            JeiRuntime.Page wellspring = jei.pages.get(BlessingCategory.TYPE).get(6);
            assertEquals(RecipeIngredientRole.CATALYST, wellspring.slots().get(0).role());
            assertTrue(text(wellspring).startsWith("Wellspring Pours mana into every awakened mage nearby: 2 mana"));
            assertTrue(text(jei.pages.get(BlessingCategory.TYPE).get(0)).startsWith("Swiftness Grants "));

            // Familiar pages follow FamiliarType.values(), so index 2 is the golem's page.
            JeiRuntime.Page golem = jei.pages.get(FamiliarCategory.TYPE).get(2);
            assertEquals("[1 iron_block]", ids(golem.slots().get(0).stacks()));
            // Each level is drawn as "L", the level, then the bond it needs, then its perk; for
            // example, "L2 10" means level 2 at 10 bond.
            assertTrue(text(golem).contains("Apprentice, 50 mana. L1 0 Fights for you (4 damage) L2 10 6 damage"), text(golem));
            assertTrue(text(jei.pages.get(FamiliarCategory.TYPE).get(3)).contains("Only in the Hollow. Ascension, 120 mana."));
        }
    }
}
