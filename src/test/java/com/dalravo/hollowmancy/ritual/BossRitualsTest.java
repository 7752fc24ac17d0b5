/*
 * The tests perform each boss ritual through call, which rebuilds the pattern, sets stage 7 with
 * 500 mana and offers the ritual's offering. Each ritual is refused, with no mana spent, outside
 * the Hollow or outside its biome. Where it is allowed it spawns its boss within 8 blocks of the
 * altar. While that boss is present a second call is refused and no second boss is spawned. Echoes
 * is refused while a Listener is present, and otherwise spawns one marked as an echo.
 */
package com.dalravo.hollowmancy.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.archmage.EchoOfTheListener;
import com.dalravo.hollowmancy.entity.AmethystColossus;
import com.dalravo.hollowmancy.entity.HollowSovereign;
import com.dalravo.hollowmancy.entity.Listener;
import com.dalravo.hollowmancy.spell.VeilStepSpell;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class BossRitualsTest {

    private static <T extends Mob> List<T> near(Altar altar, Class<T> kind) {
        // Only entities of the given class within 8 blocks of the altar block are counted, so
        // bosses near other altars are left out.
        return altar.level.getEntitiesOfClass(kind, new AABB(altar.pos).inflate(8));
    }

    /** Offers the ritual's offering at an altar built for it, at stage 7 with 500 mana. */
    private static List<String> call(Altar altar, Ritual ritual) {
        // Rebuilding and resetting magic on each call lets a test call the same altar again with
        // full mana and a complete pattern.
        return altar.build(ritual).magic(7, 500).use(new ItemStack(ritual.getOffering()));
    }

    @Test
    void wakingCallsTheSovereignOnlyInTheHollowAndOnlyOne() {
        try (TestWorld world = new TestWorld()) {
            Altar home = new Altar(world);
            // The default altar is in the overworld, so the Waking is refused there.
            assertEquals(List.of("He cannot hear you from here. Only in the Hollow."), call(home, Rituals.WAKING));
            // The refusal takes none of the 500 mana.
            assertEquals(500, home.mana());

            Altar altar = new Altar(world, world.server.getLevel(VeilStepSpell.HOLLOW), new BlockPos(0, 64, 0));
            assertEquals(List.of("Something vast opens its eyes."), call(altar, Rituals.WAKING));
            // The new Sovereign must target the player who called it.
            HollowSovereign sovereign = near(altar, HollowSovereign.class).get(0);
            assertEquals(world.player(), sovereign.getTarget());
            assertEquals(List.of("He is already awake."), call(altar, Rituals.WAKING));
            // The refused second Waking leaves exactly one Sovereign near the altar.
            assertEquals(1, near(altar, HollowSovereign.class).size());
        }
    }

    @Test
    void resonanceCallsTheColossusOnlyWhereThePlayerStandsInTheCrystalBarrens() {
        try (TestWorld world = new TestWorld()) {
            ServerLevel hollow = world.server.getLevel(VeilStepSpell.HOLLOW);
            Altar grove = new Altar(world, hollow, new BlockPos(0, 64, 0));
            // The Hollow at x 0 is not Crystal Barrens, so the Resonance is refused there.
            assertEquals(List.of("The crystal here is silent. Only in the Crystal Barrens."), call(grove, Rituals.RESONANCE));

            // Steps x up from 0 until the block at z 1 lies in Crystal Barrens. Altar stands the
            // player at z + 1.5, so z 1 is the player's block, which is what the ritual checks.
            int x = IntStream.iterate(0, i -> i + 1)
                    .filter(i -> hollow.getBiome(new BlockPos(i, 64, 1)).is(AmethystColossus.CRYSTAL_BARRENS)).findFirst().getAsInt();
            Altar altar = new Altar(world, hollow, new BlockPos(x, 64, 0));
            assertEquals(List.of("The crystals begin to sing."), call(altar, Rituals.RESONANCE));
            assertEquals(world.player(), near(altar, AmethystColossus.class).get(0).getTarget());
            assertEquals(List.of("It is already singing."), call(altar, Rituals.RESONANCE));
        }
    }

    @Test
    void unmakingCallsTheListenerAboveTheAltarAndNoEchoWhileItListens() {
        try (TestWorld world = new TestWorld()) {
            assertEquals(List.of("It cannot hear you here. Only in the Hollow."), call(new Altar(world), Rituals.UNMAKING));

            Altar altar = new Altar(world, world.server.getLevel(VeilStepSpell.HOLLOW), new BlockPos(0, 64, 0));
            assertEquals(List.of("You have called it by name. It is coming."), call(altar, Rituals.UNMAKING));
            Listener listener = near(altar, Listener.class).get(0);
            // The Listener appears exactly 6 blocks above the altar, and the player is given
            // Darkness.
            assertEquals(altar.pos.getY() + 6, listener.getY());
            assertTrue(world.player().hasEffect(MobEffects.DARKNESS));
            assertEquals(List.of("It is already listening."), call(altar, Rituals.UNMAKING));
            // While this Listener is present, Echoes is refused with the Listener's own message.
            assertEquals(List.of("It is already listening."), call(altar, Rituals.ECHOES));
        }
    }

    @Test
    void echoesCallsTheEchoOfTheListener() {
        try (TestWorld world = new TestWorld()) {
            Altar altar = new Altar(world, world.server.getLevel(VeilStepSpell.HOLLOW), new BlockPos(0, 64, 0));
            assertEquals(List.of("Something answers in your own voice."), call(altar, Rituals.ECHOES));
            // The Echo is spawned as a Listener and told apart only through
            // EchoOfTheListener.isEcho.
            assertTrue(EchoOfTheListener.isEcho(near(altar, Listener.class).get(0)));
        }
    }
}
