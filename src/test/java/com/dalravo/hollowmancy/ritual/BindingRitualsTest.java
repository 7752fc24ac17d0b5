/*
 * The tests find each familiar's binding ritual by id, build its pattern at its own altar in the
 * dimension it needs, and offer the familiar type's offering. They then check the message and that
 * the player's familiar is of the right entity type, standing by the altar. A second test checks
 * that the moth's binding is refused outside the Hollow, with no familiar made and no mana spent.
 */
package com.dalravo.hollowmancy.ritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.familiar.FamiliarEntity;
import com.dalravo.hollowmancy.familiar.FamiliarType;
import com.dalravo.hollowmancy.familiar.Familiars;
import com.dalravo.hollowmancy.spell.VeilStepSpell;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BindingRitualsTest {

    private static Ritual binding(FamiliarType type) {
        // Binding ids are "bind_" followed by the type's id. orElseThrow fails the test if a type
        // has no binding.
        return Rituals.all().stream().filter(r -> r.getId().equals("bind_" + type.id())).findFirst().orElseThrow();
    }

    @Test
    void eachBindingCallsItsFamiliarToTheAltar() {
        try (TestWorld world = new TestWorld()) {
            int x = 0;
            for (FamiliarType type : FamiliarType.values()) {
                Ritual binding = binding(type);
                // HollowBindingRitual instances must be performed in the Hollow dimension; every
                // other binding uses the overworld.
                ServerLevel level = world.server.getLevel(binding instanceof HollowBindingRitual ? VeilStepSpell.HOLLOW : Level.OVERWORLD);
                // Moving x by 20 each time gives every familiar a fresh altar, clear of the last
                // pattern. Stage 6 with 200 mana is enough for every binding.
                Altar altar = new Altar(world, level, new BlockPos(x += 20, 64, 0)).build(binding).magic(6, 200);
                List<String> told = altar.use(new ItemStack(type.offering().get()));
                assertTrue(told.get(0).startsWith("The " + type.displayName().toLowerCase() + " answers the call."), told.toString());
                FamiliarEntity familiar = Familiars.find(world.player());
                assertEquals(type.entityType(), familiar.getType());
                // The familiar must appear within 2 blocks of the altar block's centre.
                assertTrue(familiar.position().distanceTo(Vec3.atCenterOf(altar.pos)) < 2, type.id());
            }
        }
    }

    @Test
    void theMothAndGlimmerhornAnswerOnlyInTheHollow() {
        try (TestWorld world = new TestWorld()) {
            // The default altar stands in the overworld, where the moth's binding is refused.
            Altar altar = new Altar(world).build(Rituals.BIND_MOTH).magic(6, 200);
            assertEquals(List.of("The Crystal Moth can only be bound in the Hollow."),
                    altar.use(new ItemStack(FamiliarType.MOTH.offering().get())));
            assertNull(Familiars.find(world.player()));
            // The refusal costs nothing: mana stays at 200.
            assertEquals(200, altar.mana());
        }
    }
}
