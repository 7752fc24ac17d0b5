/*
 * Tests worn garb. The full arcanist set cuts spell cost, corruption, cooldown and charge time and
 * speeds up regeneration and corruption decay. Each regalia piece adds its own effect, and
 * skystrider boots allow flight paid for in mana. wearing readies the player through Play.ready
 * and fills the armour slots from its arguments.
 */
package com.dalravo.hollowmancy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.client.ClientSpellState;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class GarbTest {

    /**
     * Fills head, chest, legs and feet in that order from the arguments. Fewer stacks leave the
     * later slots alone, while a fifth would throw ArrayIndexOutOfBoundsException.
     */
    static ServerPlayer wearing(TestWorld world, MagicData data, ItemStack... headChestLegsFeet) {
        ServerPlayer player = Play.ready(world, data, ItemStack.EMPTY);
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < headChestLegsFeet.length; i++) player.setItemSlot(slots[i], headChestLegsFeet[i]);
        return player;
    }

    @Test
    void theArcanistSetTrimsCostCorruptionCooldownChargeAndQuickensRegenAndDecay() {
        try (TestWorld world = new TestWorld()) {
            // Stage 6 with 100 mana, zero corruption, and the forbidden and nature schools with
            // their two spells.
            MagicData data = new MagicData(6, 100, 100, 0,
                    List.of("school:forbidden", "siphon", "school:nature", "call_of_the_wild"), 0);
            ServerPlayer player = wearing(world, data, new ItemStack(Hollowmancy.ARCANIST_HOOD.get()),
                    new ItemStack(Hollowmancy.ARCANIST_ROBE.get()), new ItemStack(Hollowmancy.ARCANIST_LEGGINGS.get()),
                    new ItemStack(Hollowmancy.ARCANIST_BOOTS.get()));
            player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Hollowmancy.FOCUS_WAND.get()));
            // The shade 3 blocks east is the siphon's target. It is discarded right after the cast
            // so it plays no part in the ticks that follow.
            var prey = Play.spawn(world, HollowCreatures.HOLLOW_SHADE.get(), 3, 0.5);
            Play.cast(world, "siphon", data);
            prey.discard();
            MagicData after = MagicHelper.get(player);
            // 23 less 10% is 20.7. A final mana of 79 means 21 was charged.
            assertEquals(79, after.mana()); // 30, a quarter off for the wand (23), then 10% off for the hood
            // 5 less a quarter is 3.75, read back as 4.
            assertEquals(4, after.corruption()); // 5, less a quarter for the robe
            // 60 × 0.85 is 51 ticks, and the client reads 50 because it hears of the cooldown a
            // tick later.
            assertEquals(50, ClientSpellState.cooldownRemaining("siphon", world.mc.level.getGameTime())); // 60 × 0.85
            world.tick(400);
            // 400 ticks are 20 seconds, so corruption drops one point, from 4 to 3.
            assertEquals(3, MagicHelper.get(player).corruption()); // one point fades each 20 s, not 60 s

            // withMana keeps the rest of the data, so only mana restarts at 10.
            MagicHelper.set(player, data.withMana(10));
            world.tick(20);
            assertEquals(13, MagicHelper.get(player).mana()); // 2 a second, half again with the leggings

            Play.cast(world, "call_of_the_wild", data);
            // A 20-tick charge cut by a quarter is 15 ticks. With the client a tick behind,
            // channeling still shows after 13 ticks and is gone after 14.
            world.tick(13);
            assertTrue(ClientSpellState.isChanneling());
            world.tick(1);
            assertFalse(ClientSpellState.isChanneling()); // a 20-tick charge, a quarter quicker
        }
    }

    @Test
    void regaliaPiecesGiveTheirOwnEffects() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = wearing(world, MagicData.DEFAULT, new ItemStack(GarbUpgrades.WISPWOVEN_HOOD.get()),
                    new ItemStack(GarbUpgrades.SHADEWEAVE_ROBE.get()), new ItemStack(GarbUpgrades.LURKERSCALE_LEGGINGS.get()),
                    new ItemStack(GarbUpgrades.MOTHSILK_BOOTS.get()));
            world.tick(10);
            assertTrue(player.hasEffect(MobEffects.NIGHT_VISION) && player.hasEffect(MobEffects.JUMP));
            // Sneaking and the water block together bring the invisibility, water breathing and
            // dolphin's grace checked next.
            player.setShiftKeyDown(true);
            world.level().setBlock(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState(), 3);
            world.tick(10);
            assertTrue(player.hasEffect(MobEffects.INVISIBILITY) && player.hasEffect(MobEffects.WATER_BREATHING)
                    && player.hasEffect(MobEffects.DOLPHINS_GRACE));

            world.level().removeBlock(new BlockPos(0, 64, 0), false);
            // The player drops from y 71 to the y 64 ground, a 7-block fall that would normally
            // hurt. 30 ticks are enough to land.
            player.moveTo(0.5, 71, 0.5);
            world.tick(30);
            assertTrue(player.onGround());
            assertEquals(player.getMaxHealth(), player.getHealth()); // no fall damage in the Mothsilk Boots
        }
    }

    @Test
    void skystriderBootsGrantFlightPaidInMana() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = wearing(world, new MagicData(1, 5, 100, 0, List.of(), 0), // stage 1: no regeneration
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Hollowmancy.SKYSTRIDER_BOOTS.get()));
            world.tick(20);
            // The boots grant mayfly within 20 ticks, and standing on the ground costs nothing.
            assertTrue(player.getAbilities().mayfly);
            assertEquals(5, MagicHelper.get(player).mana()); // free on the ground
            player.getAbilities().flying = true;
            // 41 ticks of flight take mana from 5 to 1. With that little left, mayfly and flying
            // are both switched off, slow falling is added, and the action bar explains why.
            world.tick(41);
            assertEquals(1, MagicHelper.get(player).mana());
            assertFalse(player.getAbilities().mayfly || player.getAbilities().flying);
            assertTrue(player.hasEffect(MobEffects.SLOW_FALLING));
            assertEquals("Your boots falter. The wind lets you down gently.", player.lastActionBar().getString());

            // With 50 mana, mayfly returns within one tick. Taking the boots off removes it within
            // the next tick.
            MagicHelper.set(player, new MagicData(1, 50, 100, 0, List.of(), 0));
            world.tick(1);
            assertTrue(player.getAbilities().mayfly);
            player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
            world.tick(1);
            assertFalse(player.getAbilities().mayfly);
        }
    }
}
