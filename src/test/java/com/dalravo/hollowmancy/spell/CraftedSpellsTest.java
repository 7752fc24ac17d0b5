/*
 * Covers spells built from runes. A blank scroll and runes are crafted through the server's
 * crafting recipes, and the inscribed scroll then teaches the spell. Further tests check what each
 * crafted shape, element and modifier does when cast. Damage is measured on iron golems with 100
 * health or guardians with 30, with a tolerance because the multiplied damage is fractional.
 */
package com.dalravo.hollowmancy.spell;

import static com.dalravo.hollowmancy.item.SpellCraftingItems.*;
import static com.dalravo.hollowmancy.spell.Casts.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.item.InscribedScrollItem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.Test;

class CraftedSpellsTest {
    /** What a crafting table makes of a 3×3 grid holding these items, through the server's recipes. */
    private static ItemStack craft(TestWorld world, ItemLike... items) {
        List<ItemStack> grid = new ArrayList<>();
        // Items fill the grid row by row from the top left, and unused cells stay empty.
        for (int i = 0; i < 9; i++) grid.add(i < items.length ? new ItemStack(items[i]) : ItemStack.EMPTY);
        CraftingInput input = CraftingInput.of(3, 3, grid);
        // An empty stack means no crafting recipe matched the grid.
        return world.server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, world.level())
                .map(recipe -> recipe.value().assemble(input, world.level().registryAccess())).orElse(ItemStack.EMPTY);
    }

    private static void use(TestWorld world, ItemStack stack) {
        ServerPlayer player = world.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Uses the stack as a right-click in the air would, through the server's game mode.
        player.gameMode.useItem(player, world.level(), stack, InteractionHand.MAIN_HAND);
    }

    @Test
    void runesOnABlankScrollInscribeASpellThatTheScrollTeachesAtStageFour() {
        // Stage 3 with 2 knowledge and Elemental open.
        try (TestWorld world = Casts.world(3, 100, 2, "school:elemental")) {
            // Two shape runes on one scroll make nothing.
            assertTrue(craft(world, BLANK_SCROLL.get(), BOLT_RUNE.get(), NOVA_RUNE.get(), FIRE_RUNE.get()).isEmpty());
            assertTrue(craft(world, BLANK_SCROLL.get(), BOLT_RUNE.get(), Items.DIAMOND).isEmpty());
            // The runes sit in a different order from the id, so the id does not follow grid
            // order.
            ItemStack scroll = craft(world, FIRE_RUNE.get(), BLANK_SCROLL.get(), BOLT_RUNE.get(), SPLIT_RUNE.get());
            assertEquals("craft_bolt_fire_split", InscribedScrollItem.spellOf(scroll).getId());

            use(world, scroll);
            // Stage 3 is below the scroll's stage 4.
            assertEquals("The runes swim before your eyes.", world.player().lastActionBar().getString());
            world.command("/hollowmancy stage set 4");
            use(world, scroll);
            // 2 knowledge held against 5 needed.
            assertEquals("You need 5 Knowledge to understand this scroll.", world.player().lastActionBar().getString());
            world.command("/hollowmancy knowledge add 3");
            // 2 + 3 = 5, so the scroll is used up, all 5 knowledge is spent and the spell is
            // learned.
            use(world, scroll);
            assertTrue(scroll.isEmpty());
            assertEquals(0, magic(world).knowledge());
            assertTrue(Spells.isKnown(magic(world), Spells.get("craft_bolt_fire_split")));
        }
    }

    @Test
    void boltsNovasAndBeamsDealTheirElementsDamage() {
        String[] ids = {"craft_bolt_fire", "craft_nova_frost", "craft_beam_void"};
        // fire 6 × bolt 1.0; frost 5 × nova 0.8; void 8 × beam 0.9
        float[] damage = {6, 4, 7.2f};
        try (TestWorld world = Casts.world(4, 100, 0, "school:elemental", "school:forbidden", ids[0], ids[1], ids[2])) {
            for (int i = 0; i < ids.length; i++) {
                // A fresh golem for each spell, 4 blocks south, so earlier damage and effects
                // don't carry over.
                IronGolem golem = spawn(world, EntityType.IRON_GOLEM, 0, 4);
                // Refilled so each cast can be paid.
                world.command("/hollowmancy mana fill");
                cast(world, ids[i]);
                world.tick(5);
                // The spell id labels a failure, and the tolerance absorbs float error in values
                // like 7.2.
                assertEquals(100 - damage[i], golem.getHealth(), 1e-4, ids[i]);
                golem.discard();
                // The effects are read after discard; the removed golem object still holds them.
                if (i == 0) assertTrue(golem.isOnFire());
                if (i == 1) assertEquals(1, golem.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
                if (i == 2) assertTrue(golem.hasEffect(MobEffects.WEAKNESS));
            }
            // The three casts leave 2 corruption in all.
            assertEquals(2, magic(world).corruption());
        }
    }

    @Test
    void splitSeekingAndLingeringChangeWhatANovaDoes() {
        String[] ids = {"craft_nova_void_split", "craft_nova_void_homing", "craft_nova_void_lingering"};
        // Stage 6 with Forbidden open.
        try (TestWorld world = Casts.world(6, 100, 0, "school:forbidden", ids[0], ids[1], ids[2])) {
            IronGolem split = spawn(world, EntityType.IRON_GOLEM, 0, 4);
            cast(world, ids[0]);
            world.tick(15);
            // 6.4 is void 8 × nova 0.8; the second pulse at 0.6 adds 3.84.
            assertEquals(100 - 6.4f - 6.4f * 0.6f, split.getHealth(), 1e-4); // a second, weaker pulse
            split.discard();

            Guardian far = guardian(world, 12, 0);
            world.command("/hollowmancy mana fill");
            // The guardian is 12 blocks east, yet it takes the full 6.4 at once.
            cast(world, ids[1]); // centred on the nearest enemy within 16
            assertEquals(30 - 6.4f, far.getHealth(), 1e-4);
            far.discard();

            IronGolem burnt = spawn(world, EntityType.IRON_GOLEM, 0, 3);
            world.command("/hollowmancy mana fill");
            cast(world, ids[2]);
            world.tick(20); // the ground keeps hurting: 8 × 0.3 every 10 ticks
            // Two lingering hits of 2.4 on top of the 6.4 burst: 100 − 6.4 − 4.8 = 88.8.
            assertEquals(100 - 6.4f - 2 * 2.4f, burnt.getHealth(), 1e-4);
        }
    }
}
