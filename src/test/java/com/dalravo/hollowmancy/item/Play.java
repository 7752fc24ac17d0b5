package com.dalravo.hollowmancy.item;

import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.client.ClientSpellState;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.spell.Spells;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

/** How the item tests play: the player stands on the grass, uses what it holds, casts through the client. */
final class Play {
    private Play() {}

    /** The player on the ground at the origin with this magic, holding {@code main}. */
    static ServerPlayer ready(TestWorld world, MagicData data, ItemStack main) {
        ServerPlayer player = world.player();
        // Standing on the grass at the origin.
        player.moveTo(0.5, 64, 0.5);
        MagicHelper.set(player, data);
        player.setItemSlot(EquipmentSlot.MAINHAND, main);
        return player;
    }

    /** A right-click in the air with the main hand. */
    static InteractionResult use(ServerPlayer player) {
        // Through the server's game mode, as a right-click in the air.
        return player.gameMode.useItem(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /** After earlier cooldowns, with this magic, the client selects the spell and uses its main-hand item (a wand
     *  sends the cast); the server casts on its next tick. No regeneration tick falls in between. */
    static void cast(TestWorld world, String spellId, MagicData data) {
        // 40 ticks for earlier cooldowns to run out.
        world.tick(40);
        while (world.player().tickCount % 20 >= 17) world.tick(1);
        // Set only after waiting, so the cast starts from exactly this data.
        MagicHelper.set(world.player(), data);
        world.tick(1);
        ClientSpellState.select(Spells.get(spellId));
        // The client's own player and level, not the server's.
        world.mc.player.getMainHandItem().use(world.mc.level, world.mc.player, InteractionHand.MAIN_HAND);
        // The server casts on this tick.
        world.tick(1);
    }

    /**
     * Creates a mob of this type at height 64 on x, z and adds it to the level.
     */
    static <T extends Mob> T spawn(TestWorld world, EntityType<T> type, double x, double z) {
        T mob = type.create(world.level());
        mob.moveTo(x, 64, z);
        world.level().addFreshEntity(mob);
        return mob;
    }
}
