package com.dalravo.hollowmancy.familiar;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.entity.hollow.HollowCreatures;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

/** Familiar tests' shared steps: the player at the origin calling a familiar the way the binding rituals do. */
final class Fam {
    /** Stands the player at (0.5, 64, 0.5) in the overworld with the given bond saved, then binds the kind beside them. */
    static FamiliarEntity summon(TestWorld world, FamiliarType type, int bond) {
        ServerPlayer player = world.player();
        // The player is always brought back to the overworld origin, so every call starts from the
        // same place.
        player.teleportTo(world.server.overworld(), 0.5, 64, 0.5, 0, 0);
        // The bond is saved before summoning because the summoned familiar takes its bond from the
        // saved value.
        Familiars.saveBond(player, type, bond);
        // The familiar appears one block east of the player and one block up.
        return Familiars.summon(player, type, player.position().add(1, 1, 0));
    }

    /** A Shardling on the ground at (x, z); one that stands still when still is true. */
    static Mob shardling(ServerLevel level, double x, double z, boolean still) {
        Mob mob = HollowCreatures.SHARDLING.get().create(level);
        mob.moveTo(x, 64, z, 0, 0);
        // A movement speed of zero keeps it in place.
        if (still) mob.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0);
        level.addFreshEntity(mob);
        return mob;
    }

    /** The living familiars in the level (within 300 blocks of the origin). */
    static List<FamiliarEntity> living(ServerLevel level) {
        // The box spans y -64 to 320, the overworld's build height.
        return level.getEntitiesOfClass(FamiliarEntity.class, new AABB(-300, -64, -300, 300, 320, 300), FamiliarEntity::isAlive);
    }

    /**
     * Reports whether the player has completed the named hollowmancy advancement.
     */
    static boolean done(ServerPlayer player, String advancement) {
        return player.getAdvancements().getOrStartProgress(player.server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("hollowmancy", advancement))).isDone();
    }

    private Fam() {}
}
