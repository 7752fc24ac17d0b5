/*
 * Checks the bonus effects when a spell lands on a target that another spell left marked. Fire or
 * a shattering spell on a chilled target, magic on a glowing target and a repelled creature driven
 * into a wall each get a bonus. Guardians with 30 health serve as targets, held in place by
 * targeting the player.
 */
package com.dalravo.hollowmancy.spell;

import static com.dalravo.hollowmancy.spell.Casts.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CombosTest {

    /**
     * Stage 4 with three schools open; spark casts without being learned.
     */
    private static TestWorld world() {
        return Casts.world(4, 100, 0, "school:elemental", "frost_nova", "firebolt", "school:divination", "reveal",
                "school:warding", "repel");
    }

    /** A guardian 3 blocks south, chilled by a Frost Nova (4 damage); its blow's invulnerability has passed. */
    private static Guardian chilled(TestWorld world) {
        Guardian target = guardian(world, 0, 3);
        cast(world, "frost_nova");
        world.tick(10);
        aim(world.player(), target);
        return target;
    }

    @Test
    void fireOnAChilledTargetIsAThermalShock() {
        try (TestWorld world = world()) {
            Guardian target = chilled(world);
            cast(world, "firebolt");
            // Ten ticks let the bolt reach the guardian 3 blocks away.
            world.tick(10);
            // 30 − 4 − 11 = 15.
            assertEquals(30 - 4 - (5 + 6), target.getHealth());
            assertEquals("THERMAL SHOCK", world.player().lastActionBar().getString());
            // The shock uses up both the chill and the slowness.
            assertFalse(Combos.isChilled(target) || target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        }
    }

    @Test
    void aShatteringSpellOnAChilledTargetHitsTwiceAsHard() {
        try (TestWorld world = world()) {
            Guardian target = chilled(world);
            cast(world, "spark");
            // Spark's 4 doubled is 8, so 30 − 4 − 8 = 18, with no ticks needed.
            assertEquals(30 - 4 - 4 * 2, target.getHealth());
            assertEquals("SHATTER", world.player().lastActionBar().getString());
            assertFalse(Combos.isChilled(target));
        }
    }

    @Test
    void aGlowingTargetTakesAQuarterMoreFromMagic() {
        try (TestWorld world = world()) {
            Guardian target = guardian(world, 0, 4);
            cast(world, "reveal");
            aim(world.player(), target);
            cast(world, "spark");
            // 4 × 1.25 = 5, leaving 25.
            assertEquals(30 - 4 * 1.25f, target.getHealth());
        }
    }

    @Test
    void aRepelledCreatureThatHitsAWallIsSlammed() {
        try (TestWorld world = world()) {
            // A stone wall two blocks high spans x −2 to 2 at z = 5, two blocks past the guardian.
            // Flag 3 updates neighbours and clients.
            for (int x = -2; x <= 2; x++)
                for (int y = 64; y <= 65; y++)
                    world.level().setBlock(new BlockPos(x, y, 5), Blocks.STONE.defaultBlockState(), 3);
            Guardian target = guardian(world, 0, 3);
            cast(world, "repel");
            world.tick(5);
            // The expected 26 leaves exactly 4 damage in all.
            assertEquals(30 - 4, target.getHealth());
            assertEquals(4, target.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
            assertEquals(1, target.getEffect(MobEffects.WEAKNESS).getAmplifier());
            assertEquals("SLAM", world.player().lastActionBar().getString());
        }
    }
}
