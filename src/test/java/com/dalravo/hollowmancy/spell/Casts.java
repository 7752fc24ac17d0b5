package com.dalravo.hollowmancy.spell;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.network.CastSpellPayload;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** Set-up shared by the spell tests: the player stands on the grass at (0.5, 64, 0.5) looking south (+z). */
final class Casts {
    /**
     * Index into the player's sent payloads at world creation. It is static, so only the latest
     * world() call counts.
     */
    private static int mark;

    /** A fresh world whose player has this magic. */
    static TestWorld world(int stage, int mana, int knowledge, String... learned) {
        TestWorld world = new TestWorld();
        // The centre of block (0, 0) at height 64.
        world.player().teleportTo(0.5, 64, 0.5);
        MagicHelper.set(world.player(), new MagicData(stage, mana, 100, knowledge, List.of(learned), 0));
        // Ticks once first so payloads from joining are sent before the mark is taken, and never
        // appear in sent().
        world.tick(1);
        mark = NetworkRegistry.sentTo(world.player().getUUID()).size();
        return world;
    }

    /** Sends a payload from the client, as the game does, and ticks once so the server handles it. */
    static void send(TestWorld world, CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
        // The server handles client payloads on its tick, so one tick is needed before the result
        // can be checked.
        world.tick(1);
    }

    static void cast(TestWorld world, String spellId) {
        send(world, new CastSpellPayload(spellId));
    }

    static MagicData magic(TestWorld world) {
        return MagicHelper.get(world.player());
    }

    /** The payloads of this type sent to the player since the world was made. */
    static <T> List<T> sent(TestWorld world, Class<T> type) {
        List<CustomPacketPayload> all = NetworkRegistry.sentTo(world.player().getUUID());
        return all.subList(mark, all.size()).stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Adds a creature standing on the grass, dx/dz blocks from the player. */
    static <T extends Entity> T spawn(TestWorld world, EntityType<T> type, double dx, double dz) {
        T entity = type.create(world.level());
        // y is fixed at 64, the grass level, whatever the player's height.
        entity.moveTo(world.player().getX() + dx, 64, world.player().getZ() + dz);
        world.level().addFreshEntity(entity);
        return entity;
    }

    /** A guardian that has seen the player: it holds its ground, readying its beam (80 ticks), instead of wandering. */
    static Guardian guardian(TestWorld world, double dx, double dz) {
        Guardian guardian = spawn(world, EntityType.GUARDIAN, dx, dz);
        guardian.setTarget(world.player());
        return guardian;
    }

    /** Turns the player's gaze to the middle of the target. */
    static void aim(ServerPlayer player, Entity target) {
        Vec3 d = target.getBoundingBox().getCenter().subtract(player.getEyePosition());
        // Yaw 0 faces +z. For a target due east (d.x 1, d.z 0), atan2(-1, 0) gives -90, which
        // faces +x.
        player.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        // Pitch is negative when looking up, so a target above the eyes gives a negative value.
        player.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }

    private Casts() {}
}
