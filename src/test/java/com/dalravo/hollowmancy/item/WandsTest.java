/*
 * Checks that wand items cast the spell selected on the client at a reduced mana cost. Play.cast
 * drives the cast from client to server, and sparkCost measures the mana lost from a fixed 80.
 * Other tests cover the abyssal focus halving corruption, the wellspring wand paying from its own
 * store first, and the client's recharge message. Wand mastery is also covered: a cast counter in
 * the stack's custom data raises levels at thresholds, grants advancements and lowers cost and
 * cooldown. All tests reuse one player, so each sparkCost call readies it again with fresh magic.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.archmage.ArchmageItems;
import com.dalravo.hollowmancy.client.ClientSpellState;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;

class WandsTest {
    /**
     * Stage 2 with 80 of 100 mana; sparkCost subtracts from this 80, so the two must stay in step.
     */
    static final MagicData CASTER = new MagicData(2, 80, 100, 0, List.of(), 0);

    /** Mana the player lost casting Spark (10 mana) through the client with this in hand. */
    static int sparkCost(TestWorld world, ItemStack held) {
        // Readying puts the item in hand; Play.cast then waits out cooldowns and resets the same
        // magic before casting.
        Play.ready(world, CASTER, held);
        Play.cast(world, "spark", CASTER);
        // For example, a wand charging 8 leaves 72, so the result is 8.
        return 80 - MagicHelper.get(world.player()).mana();
    }

    @Test
    void eachWandCastsTheSelectedSpellWithItsDiscount() {
        try (TestWorld world = new TestWorld()) {
            // A diamond is not a wand, so no cast is sent and no mana is spent.
            assertEquals(0, sparkCost(world, new ItemStack(Items.DIAMOND)));
            // Spark's base cost of 10 drops to 8 with either focus wand, 7 with the abyssal focus
            // and 6 with the staff.
            assertEquals(8, sparkCost(world, new ItemStack(Hollowmancy.FOCUS_WAND.get())));
            assertEquals(8, sparkCost(world, new ItemStack(Hollowmancy.WELLSPRING_WAND.get())));
            assertEquals(7, sparkCost(world, new ItemStack(Hollowmancy.ABYSSAL_FOCUS.get())));
            assertEquals(6, sparkCost(world, new ItemStack(ArchmageItems.ARCHMAGE_STAFF.get())));
            // The staff is the only item still in hand, and its counter shows its single cast.
            assertEquals(1, WandMastery.casts(world.player().getMainHandItem()));
        }
    }

    @Test
    void theAbyssalFocusHalvesCorruption() {
        try (TestWorld world = new TestWorld()) {
            // Stage 6 with the forbidden school open and siphon learned, so that siphon can be
            // cast.
            MagicData forbidden = new MagicData(6, 80, 100, 0, List.of("school:forbidden", "siphon"), 0);
            Play.ready(world, forbidden, new ItemStack(Hollowmancy.ABYSSAL_FOCUS.get()));
            // A hollow shade 2.5 blocks east of the player, which stands at x 0.5.
            Play.spawn(world, HollowCreatures.HOLLOW_SHADE.get(), 3, 0.5);
            Play.cast(world, "siphon", forbidden);
            assertEquals(3, MagicHelper.get(world.player()).corruption()); // 5, halved rounding up
        }
    }

    @Test
    void theWellspringWandPaysFromItsStoreFirst() {
        try (TestWorld world = new TestWorld()) {
            ItemStack wand = new ItemStack(Hollowmancy.WELLSPRING_WAND.get());
            // The store of 20 covers the 8 the wand charges, so the player pays nothing and 12
            // remain stored.
            ManaVessels.setStored(wand, 20);
            assertEquals(0, sparkCost(world, wand));
            assertEquals(12, ManaVessels.stored(world.player().getMainHandItem()));
            // With only 5 stored, the store is emptied and the remaining 3 of the 8 comes from the
            // player's mana.
            ManaVessels.setStored(world.player().getMainHandItem(), 5);
            assertEquals(3, sparkCost(world, world.player().getMainHandItem()));
            assertEquals(0, ManaVessels.stored(world.player().getMainHandItem()));
            ManaVessels.setStored(wand, 150);
            assertEquals(7, wand.getItem().getBarWidth(wand)); // half of its 300
        }
    }

    @Test
    void aRechargingSpellIsShownOnTheClient() {
        try (TestWorld world = new TestWorld()) {
            // The cast puts Spark on cooldown on the client as well.
            sparkCost(world, new ItemStack(Hollowmancy.FOCUS_WAND.get()));
            // A second use straight away is stopped on the client, which shows the remaining time
            // instead.
            world.mc.player.getMainHandItem().use(world.mc.level, world.mc.player, InteractionHand.MAIN_HAND);
            assertEquals("Spark is recharging (1.0s)", world.mc.gui.getOverlayMessage().getString());
        }
    }

    @Test
    void masteryLevelsAtItsThresholdsAndLowersCostAndCooldown() {
        try (TestWorld world = new TestWorld()) {
            ItemStack wand = new ItemStack(Hollowmancy.FOCUS_WAND.get());
            // One short of 40 casts; the cast inside sparkCost brings it to 40, where level 1 is
            // asserted.
            CustomData.update(DataComponents.CUSTOM_DATA, wand, tag -> tag.putInt("hollowmancy_casts", 39));
            sparkCost(world, wand);
            ServerPlayer player = world.player();
            assertEquals(1, WandMastery.level(player.getMainHandItem()));
            assertEquals("Your Worn Focus Wand grows with you: Worn.", TestWorld.texts(player.messages).get(0));
            assertTrue(done(world, "wand_grows"));

            // 999 puts the next cast at 1000, which is enough for MAX_LEVEL.
            CustomData.update(DataComponents.CUSTOM_DATA, player.getMainHandItem(), tag -> tag.putInt("hollowmancy_casts", 999));
            sparkCost(world, player.getMainHandItem());
            assertEquals(WandMastery.MAX_LEVEL, WandMastery.level(player.getMainHandItem()));
            assertTrue(done(world, "wand_master"));
            // Mastered: 8 mana becomes 7, the 20-tick cooldown 17 (one tick has passed on the client).
            assertEquals(7, sparkCost(world, player.getMainHandItem()));
            assertEquals(16, ClientSpellState.cooldownRemaining("spark", world.mc.level.getGameTime()));
        }
    }

    /**
     * Looks up the named hollowmancy advancement on the server on each call and reports whether
     * the test player has completed it.
     */
    static boolean done(TestWorld world, String advancement) {
        return world.player().getAdvancements().getOrStartProgress(world.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("hollowmancy", advancement))).isDone();
    }
}
