/*
 * Rebuilds the creative tabs and checks that the mod's tab starts with the arcane journal and
 * shows every item registered under the hollowmancy namespace. The inscribed scroll is the only
 * item left out.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class CreativeTabTest {

    @Test
    void theTabListsEveryItemWithTheArcaneJournalFirst() {
        try (TestWorld world = new TestWorld()) {
            // Tab contents are built on demand, so they are rebuilt before getDisplayItems is
            // read.
            CreativeModeTabs.tryRebuildTabContents(true, world.level().registryAccess());
            CreativeModeTab tab = Hollowmancy.EXAMPLE_TAB.get();
            List<ItemStack> shown = List.copyOf(tab.getDisplayItems());
            // The journal is identified by the patchouli:book value in the first stack's custom
            // data.
            assertEquals("hollowmancy:arcane_journal", shown.get(0).get(DataComponents.CUSTOM_DATA).copyTag().getString("patchouli:book"));
            // Comparing by Item means stack counts and components do not affect the check.
            Set<Item> items = shown.stream().map(ItemStack::getItem).collect(Collectors.toSet());
            // Every item of the mod but the inscribed scroll, which is only ever made with its spell.
            for (Item item : BuiltInRegistries.ITEM)
                if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("hollowmancy")
                        && item != SpellCraftingItems.INSCRIBED_SCROLL.get())
                    assertTrue(items.contains(item), BuiltInRegistries.ITEM.getKey(item).toString());
        }
    }
}
