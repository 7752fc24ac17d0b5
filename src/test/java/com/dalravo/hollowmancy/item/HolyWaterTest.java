/*
 * Tests holy water: drinking it cleanses corruption, removes darkness and starts a cooldown. The
 * thrown flask cleanses the player and hurts only unholy creatures near where it lands. It also
 * tests the mana tonic, which refills mana only for players past stage 1. Each test readies the
 * player with Play.use's item in hand, uses it, ticks past the drink or flight time, and reads
 * back corruption, mana, health and the action bar.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.entity.hollow.HollowShade;
import com.dalravo.hollowmancy.item.hollow.HollowMaterials;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class HolyWaterTest {

    @Test
    void drinkingCleansesCorruptionAndLiftsTheDarkness() {
        try (TestWorld world = new TestWorld()) {
            // Stage 2, 50 mana, 40 corruption, and two holy waters so one is left after drinking.
            ServerPlayer player = Play.ready(world, new MagicData(2, 50, 100, 0, List.of(), 40),
                    new ItemStack(Hollowmancy.HOLY_WATER.get(), 2));
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 400));
            Play.use(player);
            // 32 ticks cover the drinking time before the effects are checked.
            world.tick(32);
            // Drinking takes corruption from 40 to 25.
            assertEquals(25, MagicHelper.get(player).corruption());
            assertFalse(player.hasEffect(MobEffects.DARKNESS));
            assertEquals("The water runs clean through you. Corruption: 25", player.lastActionBar().getString());
            // One of the two flasks is used, and its empty bottle goes into the inventory.
            assertEquals(1, player.getMainHandItem().getCount());
            assertTrue(player.getInventory().hasAnyMatching(s -> s.is(Items.GLASS_BOTTLE)));
            assertEquals(InteractionResult.PASS, Play.use(player)); // the cooldown
        }
    }

    @Test
    void theThrownFlaskCleansesPlayersAndBurnsTheUnholyWhereItLands() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, new MagicData(2, 50, 100, 0, List.of(), 40),
                    new ItemStack(Hollowmancy.SPLASH_HOLY_WATER.get()));
            player.setXRot(90); // at their feet
            // The near shade at 2.5 blocks east is inside the splash, the far one at 12.5 is
            // outside it, and the wolf at 1.5 blocks west is close but not unholy.
            HollowShade near = Play.spawn(world, HollowCreatures.HOLLOW_SHADE.get(), 2.5, 0.5);
            HollowShade far = Play.spawn(world, HollowCreatures.HOLLOW_SHADE.get(), 12.5, 0.5);
            Wolf wolf = Play.spawn(world, EntityType.WOLF, -1.5, 0.5);
            Play.use(player);
            // Throwing uses up the only flask at once, before any tick.
            assertTrue(player.getMainHandItem().isEmpty());
            world.tick(10);
            // The splash cleanses less than drinking: 40 falls to 32, not 25.
            assertEquals(32, MagicHelper.get(player).corruption());
            // Only the near shade loses SPLASH_DAMAGE. The far shade and the wolf keep full
            // health.
            assertEquals(near.getMaxHealth() - HolyWaterItem.SPLASH_DAMAGE, near.getHealth());
            assertEquals(far.getMaxHealth(), far.getHealth());
            assertEquals(wolf.getMaxHealth(), wolf.getHealth());
        }
    }

    @Test
    void manaTonicRestoresManaToTheAwakenedOnly() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, new MagicData(2, 40, 100, 0, List.of(), 0),
                    new ItemStack(HollowMaterials.MANA_TONIC.get()));
            Play.use(player);
            world.tick(32);
            assertTrue(MagicHelper.get(player).mana() >= 90); // 50, and a little regeneration
            // After drinking, the tonic's stack becomes a glass bottle in the main hand.
            assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));

            // The checks below still read the earlier player variable, so this second setup is
            // expected to act on that same player, now at stage 1.
            Play.ready(world, new MagicData(1, 40, 100, 0, List.of(), 0), new ItemStack(HollowMaterials.MANA_TONIC.get()));
            Play.use(player);
            world.tick(32);
            // At stage 1 the tonic restores nothing, leaving mana at 40, and says so on the action
            // bar.
            assertEquals(40, MagicHelper.get(player).mana());
            assertEquals("It tastes of nothing at all.", player.lastActionBar().getString());
        }
    }
}
