/*
 * Checks the lines Jade's tooltip shows for the mod's infuser, mana battery and a bound owl
 * familiar. Each test builds its scene in its own TestWorld, closed by try-with-resources. The
 * scene is changed through server-side block use: `use` clicks a block with a given main-hand
 * item, and `pour` does the same while sneaking. `lookAt` then moves the player in front of a
 * block and ticks once so the client's hit result points at it. The test reads the tooltip text
 * for that hit. Each assertion therefore depends on the block or entity state left by the steps
 * before it.
 */
package com.dalravo.hollowmancy.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.familiar.FamiliarEntity;
import com.dalravo.hollowmancy.familiar.FamiliarType;
import com.dalravo.hollowmancy.familiar.Familiars;
import com.dalravo.hollowmancy.ritual.Rituals;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import snownee.jade.JadeHost;

class JadePluginTest {

    /** The player stands two blocks south of pos, at its height, facing it; the client looks at it after a tick. */
    private static List<String> lookAt(TestWorld world, JadeHost jade, BlockPos pos) {
        // Feet go one block below pos so the eyes fall within the block's height, and yaw 180
        // faces north (toward smaller z). For example, pos (0, 65, 0) puts the player at (0.5, 64,
        // 2.5), looking straight at the block.
        world.player().teleportTo(world.level(), pos.getX() + 0.5, pos.getY() - 1, pos.getZ() + 2.5, 180f, 0f);
        // Without this tick the client's hitResult would still describe what the player looked at
        // before the teleport.
        world.tick(1);
        return TestWorld.texts(jade.tooltip(world.mc.hitResult));
    }

    private static void use(TestWorld world, BlockPos pos, ItemStack stack) {
        ServerPlayer player = world.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit is at the block's centre on its south face, the face turned toward where lookAt
        // stands the player; false marks it as a hit from outside the block.
        player.gameMode.useItemOn(player, world.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
    }

    @Test
    void batteryShowsItsChargeAndTheInfuserItsManaProgressAndProblem() {
        try (TestWorld world = new TestWorld()) {
            JadeHost jade = JadeHost.start();
            world.command("/hollowmancy stage set 4");
            world.command("/hollowmancy mana fill");
            // An infuser joined to a battery by a conduit.
            BlockPos infuser = new BlockPos(0, 65, 0), battery = new BlockPos(2, 65, 0);
            world.level().setBlock(infuser, Hollowmancy.INFUSER.get().defaultBlockState(), 3);
            world.level().setBlock(infuser.offset(1, 0, 0), Hollowmancy.MANA_CONDUIT.get().defaultBlockState(), 3);
            world.level().setBlock(battery, Hollowmancy.MANA_BATTERY.get().defaultBlockState(), 3);
            // Before any offering or mana, the infuser reports zero mana, no attunement and the
            // hint for an empty infuser.
            assertEquals(List.of("Idle", "Mana: 0", "Not attuned", "Idle. Give it an Infusion offering."), lookAt(world, jade, infuser));

            // The battery, given 50 of the player's mana by sneak-use.
            pour(world, battery);
            // 50 mana reads as 25%, so the bar fills one of its five cells.
            assertEquals(List.of("Charge: ■□□□□ 25%", "Mana: 50"), lookAt(world, jade, battery));

            // The infuser, given a Blaze Rod: attuned; it takes the battery's 50 mana and waits for more.
            use(world, infuser, new ItemStack(Items.BLAZE_ROD));
            // The 20 ticks let the battery's 50 mana pass through the conduit into the infuser.
            world.tick(20);
            assertEquals(List.of("Idle", "Mana: 50", "Costs 80 mana: Focus Wand", "Attuned to The Arcane Arts",
                    "Waiting for mana (50/80)."), lookAt(world, jade, infuser));

            // Another 50 into the battery: it draws the rest and works.
            pour(world, battery);
            // The infuser still lacks 30 of the 80 mana (80 − 50), which must come through first,
            // so after 40 ticks the work stands only at 12%.
            world.tick(40);
            assertEquals(List.of("Running", "Mana: 80", "Costs 80 mana: Focus Wand", "Progress: 12% ■□□□□",
                    "Attuned to The Arcane Arts"), lookAt(world, jade, infuser));
        }
    }

    private static void pour(TestWorld world, BlockPos battery) {
        // Sneaking is what makes the use pour mana; it is switched off again so later uses and
        // views are not made while sneaking.
        world.player().setShiftKeyDown(true);
        use(world, battery, ItemStack.EMPTY);
        world.player().setShiftKeyDown(false);
    }

    @Test
    void aFamiliarShowsItsBondLevelProgressAndPerk() {
        try (TestWorld world = new TestWorld()) {
            JadeHost jade = JadeHost.start();
            world.command("/hollowmancy stage set 3");
            world.command("/hollowmancy mana fill");
            // The Ritual of Binding at an altar, by a witch whose owl kept 12 bond from before.
            BlockPos altar = new BlockPos(0, 64, 0);
            world.player().teleportTo(world.level(), 0.5, 64, 1.5, 0f, 0f);
            world.level().setBlock(altar, Hollowmancy.RITUAL_ALTAR.get().defaultBlockState(), 3);
            // These are the only two states the pattern loop can place; a lit candle is one of
            // them.
            List<BlockState> blocks = List.of(Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.LIT, true),
                    Blocks.AMETHYST_BLOCK.defaultBlockState());
            for (Map.Entry<BlockPos, Predicate<BlockState>> part : Rituals.BIND_OWL.getPattern().entrySet()) {
                // For each offset the first candidate the pattern's predicate accepts is placed;
                // orElseThrow fails the test if a part accepts neither.
                world.level().setBlock(altar.offset(part.getKey()), blocks.stream().filter(part.getValue()).findFirst().orElseThrow(), 3);
            }
            // The bond is stored before the binding, so the owl that appears starts with 12 bond,
            // not zero.
            Familiars.saveBond(world.player(), FamiliarType.OWL, 12);
            use(world, altar, new ItemStack(Items.FEATHER));
            // get(0) throws if the ritual spawned no familiar within four blocks of the altar.
            FamiliarEntity owl = world.level().getEntitiesOfClass(FamiliarEntity.class, new AABB(altar).inflate(4)).get(0);
            // 12 bond gives level 2, with 30 as the next threshold.
            assertEquals(List.of("Bond level 2 (12/30)", "Night Vision; hoots when monsters close in; monsters within 16 blocks glow"),
                    TestWorld.texts(jade.tooltip(new EntityHitResult(owl))));
            // Grown to the last level: no next threshold.
            owl.addBond(88);
            assertEquals("Bond level 5 (max)", TestWorld.texts(jade.tooltip(new EntityHitResult(owl))).get(0));
        }
    }
}
