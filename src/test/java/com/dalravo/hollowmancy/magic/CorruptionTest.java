/*
 * Checks what corruption does and how it fades. symptoms sets a level by command and waits for
 * older effects to end. It then samples the player's effects once a second, and checks the
 * captured action-bar text and heartbeat sounds at the end, giving a set of symptoms to compare.
 * The decay test counts points lost per 1200 ticks, with and without the full arcanist set, and
 * again with a shorter configured decay.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.TestWorld;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class CorruptionTest {
    /**
     * WHISPER counts only when both a "..." action-bar line and a heartbeat sound were seen.
     */
    enum Symptom { WHISPER, DARKNESS, WITHER, HUNGER }

    /** The symptoms the player shows at some point during {@code seconds} seconds at this corruption. */
    private static Set<Symptom> symptoms(TestWorld world, int corruption, int seconds) {
        world.command("/hollowmancy corruption set " + corruption);
        ServerPlayer player = world.player();
        world.tick(200); // the effects of the level before wear off
        // Clears the captures here, so whispers from earlier levels are not counted.
        player.actionBar.clear();
        player.notifySounds.clear();
        Set<Symptom> seen = EnumSet.noneOf(Symptom.class);
        for (int i = 0; i < seconds; i++) {
            // Effects are sampled only every 20 ticks, so an effect that starts and ends between
            // two samples goes unseen.
            world.tick(20);
            if (player.hasEffect(MobEffects.DARKNESS)) seen.add(Symptom.DARKNESS);
            if (player.hasEffect(MobEffects.WITHER)) seen.add(Symptom.WITHER);
            if (player.hasEffect(MobEffects.HUNGER)) seen.add(Symptom.HUNGER);
        }
        // Whisper text begins with "..." and must be matched by a warden heartbeat sound.
        if (TestWorld.texts(player.actionBar).stream().anyMatch(t -> t.startsWith("..."))
                && player.notifySounds.stream().anyMatch(s -> s.sound() == SoundEvents.WARDEN_HEARTBEAT))
            seen.add(Symptom.WHISPER);
        return seen;
    }

    @Test
    void corruptionWhispersThenDarkensThenWithersUnlessTheCrownIsCarried() {
        try (TestWorld world = new TestWorld()) {
            // At 74 for 600 seconds the player shows whispers and darkness, but never wither or
            // hunger.
            assertEquals(EnumSet.of(Symptom.WHISPER, Symptom.DARKNESS), symptoms(world, 74, 600));
            // containsAll allows level 90 to show the lower-level symptoms too.
            assertTrue(symptoms(world, 90, 200).containsAll(EnumSet.of(Symptom.WITHER, Symptom.HUNGER)));
            // With the crown anywhere in the inventory, even full corruption shows no symptom.
            world.player().getInventory().add(new ItemStack(Hollowmancy.SOVEREIGN_CROWN.get()));
            assertEquals(Set.of(), symptoms(world, 100, 200));
        }
    }

    @Test
    void corruptionFadesAPointAMinuteAndThreeTimesFasterInTheFullArcanistSet() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            world.command("/hollowmancy corruption set 50");
            // 1200 ticks, one minute, at the default rate takes off one point.
            world.tick(1200);
            assertEquals(49, MagicHelper.get(player).corruption());
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Hollowmancy.ARCANIST_HOOD.get()));
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Hollowmancy.ARCANIST_ROBE.get()));
            player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Hollowmancy.ARCANIST_LEGGINGS.get()));
            player.setItemSlot(EquipmentSlot.FEET, new ItemStack(Hollowmancy.ARCANIST_BOOTS.get()));
            world.tick(1200);
            // With all four pieces worn, the next minute takes off three points.
            assertEquals(46, MagicHelper.get(player).corruption());
            // Any interval: with decaySeconds 10 the set's 66-tick interval still fades a point each 66 ticks.
            HollowmancyConfig.CORRUPTION_DECAY_SECONDS.set(10);
            try {
                // 660 ticks at one point per 66 ticks is 10 points: 46 drops to 36.
                world.tick(660);
                assertEquals(36, MagicHelper.get(player).corruption());
            } finally {
                // Restored even on failure, so later tests see the default.
                HollowmancyConfig.CORRUPTION_DECAY_SECONDS.set(HollowmancyConfig.CORRUPTION_DECAY_SECONDS.getDefault());
            }
        }
    }
}
