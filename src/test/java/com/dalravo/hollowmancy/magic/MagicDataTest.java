/*
 * Checks that MagicData survives every round trip: to the client after a tick, into the player's
 * saved NBT under the neoforge attachments and back through load, and from NBT that lacks its
 * optional fields. Also checks that the with-methods clamp stage, mana, knowledge and corruption,
 * and that learned spells stay unique.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.TestWorld;
import java.util.List;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class MagicDataTest {

    @Test
    void magicDataIsSavedWithThePlayerAndSyncedToTheClient() {
        try (TestWorld world = new TestWorld()) {
            ServerPlayer player = world.player();
            // Every field is off its default, so a field that was dropped would break equality.
            MagicData data = new MagicData(4, 120, 300, 17, List.of("spark", "mend"), 33);
            MagicHelper.set(player, data);
            // One tick lets the sync reach the client.
            world.tick(1);
            // The SyncMagicPayload went through its STREAM_CODEC to the client's own player.
            assertEquals(data, MagicHelper.get(world.mc.player));

            CompoundTag saved = player.saveWithoutId(new CompoundTag());
            // The magic attachment sits under neoforge:attachments, keyed by its id.
            CompoundTag magic = saved.getCompound("neoforge:attachments").getCompound("hollowmancy:magic");
            assertEquals(300, magic.getInt("max_mana"));
            // A fresh player with a new UUID loads the saved tag.
            ServerPlayer loaded = new ServerPlayer(world.server, world.level(), UUID.randomUUID(), "Loaded");
            loaded.load(saved);
            assertEquals(data, MagicHelper.get(loaded));
        }
    }

    @Test
    void missingOptionalFieldsTakeTheirDefaults() {
        CompoundTag tag = new CompoundTag();
        // Only stage, mana and max_mana are written; knowledge, learned and corruption fall back
        // to 0, empty and 0.
        tag.putInt("stage", 2);
        tag.putInt("mana", 40);
        tag.putInt("max_mana", 100);
        MagicData data = MagicData.CODEC.parse(NbtOps.INSTANCE, tag).getOrThrow();
        assertEquals(new MagicData(2, 40, 100, 0, List.of(), 0), data);
    }

    @Test
    void withRulesClampStageManaAndCorruption() {
        MagicData data = MagicData.DEFAULT;
        assertEquals(MagicStage.ARCHMAGE, data.withStage(12).stage());
        assertEquals(MagicStage.MUNDANE, data.withStage(0).stage());
        assertEquals(100, data.withMana(500).mana());
        assertEquals(0, data.withMana(-5).mana());
        // Lowering the max below current mana pulls mana down with it: 100 becomes 60.
        assertEquals(60, data.withMana(100).withMaxMana(60).mana());
        assertEquals(MagicData.MAX_CORRUPTION, data.withCorruption(250).corruption());
        assertEquals(0, data.withKnowledge(-3).knowledge());
        // Learning the same spell twice keeps a single entry.
        assertEquals(List.of("spark"), data.withLearned("spark").withLearned("spark").learned());
    }
}
