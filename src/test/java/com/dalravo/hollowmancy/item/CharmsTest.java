/*
 * Tests the charms: effects from charms carried anywhere in the inventory, shadeweave's low-health
 * invisibility with its once-a-minute limit, and wispbound's faster regeneration. Each test
 * readies the player with Play.ready, arranges mobs, blocks or damage, and then ticks the world
 * before checking effects or mana.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.entity.hollow.HollowShade;
import com.dalravo.hollowmancy.item.hollow.HollowMaterials;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CharmsTest {

    @Test
    void charmsAnywhereInTheInventoryGiveTheirEffects() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, MagicData.DEFAULT, ItemStack.EMPTY);
            // Adds the three charms to the inventory, not to a hand or equipment slot, which is
            // what the test name means by anywhere.
            for (var charm : List.of(HollowMaterials.TIDEBOUND_CHARM, HollowMaterials.HUNTSMAN_CHARM, HollowMaterials.MOTHWING_CHARM))
                player.getInventory().add(new ItemStack(charm.get()));
            // Shades at 10 and 30 blocks east: only the near one is expected to glow.
            HollowShade near = Play.spawn(world, HollowCreatures.HOLLOW_SHADE.get(), 10.5, 0.5);
            HollowShade far = Play.spawn(world, HollowCreatures.HOLLOW_SHADE.get(), 30.5, 0.5);
            // The water block at (0, 64, 0) is what the water breathing and dolphin's grace check
            // relies on.
            world.level().setBlock(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState(), 3);
            world.tick(40);
            assertTrue(player.hasEffect(MobEffects.WATER_BREATHING) && player.hasEffect(MobEffects.DOLPHINS_GRACE));
            assertTrue(near.hasEffect(MobEffects.GLOWING));
            assertFalse(far.hasEffect(MobEffects.GLOWING));
            // On the ground the player gets no slow falling.
            assertFalse(player.hasEffect(MobEffects.SLOW_FALLING));

            // Moving to y 120 leaves the player in the air, and within 20 ticks slow falling
            // applies.
            player.moveTo(0.5, 120, 0.5);
            world.tick(20);
            assertTrue(player.hasEffect(MobEffects.SLOW_FALLING));
        }
    }

    @Test
    void shadeweaveVanishesOnceAMinuteAtLowHealth() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, MagicData.DEFAULT, new ItemStack(HollowMaterials.SHADEWEAVE_CHARM.get()));
            // 10 damage leaves 10 health with no invisibility. The next 5, after the immunity
            // window, bring health to 5 and trigger it.
            player.hurt(world.level().damageSources().generic(), 10);
            assertFalse(player.hasEffect(MobEffects.INVISIBILITY));
            world.tick(20);
            player.hurt(world.level().damageSources().generic(), 5);
            assertTrue(player.hasEffect(MobEffects.INVISIBILITY));
            // With the effect removed, another hit 20 ticks later gives none, because the charm
            // has fired within the last minute.
            player.removeEffect(MobEffects.INVISIBILITY);
            world.tick(20);
            player.hurt(world.level().damageSources().generic(), 1);
            assertFalse(player.hasEffect(MobEffects.INVISIBILITY));
        }
    }

    @Test
    void wispboundQuickensRegeneration() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = Play.ready(world, new MagicData(2, 10, 100, 0, List.of(), 0),
                    new ItemStack(HollowMaterials.WISPBOUND_CHARM.get()));
            world.tick(20);
            assertEquals(13, MagicHelper.get(player).mana()); // 2 a second, lifted to 3
        }
    }
}
