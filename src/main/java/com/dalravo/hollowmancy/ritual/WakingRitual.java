/*
 * Defines the Waking ritual. The constructor sets the block layout required around the altar.
 * canPerform gates the ritual on the player's dimension and on no Sovereign being near, and
 * perform then spawns the boss at the altar. canPerform reports each refusal to the player and
 * stops at the first failed check, so the dimension check is reported before the nearby-Sovereign
 * check.
 */
package com.dalravo.hollowmancy.ritual;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.entity.HollowSovereign;
import com.dalravo.hollowmancy.entity.ModEntities;
import com.dalravo.hollowmancy.spell.VeilStepSpell;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

/**
 * The <b>Waking</b> ritual. Summons the Hollow Sovereign at the altar.
 *
 * <p><b>Recipe:</b>
 * <ul>
 *   <li>a single <b>Void Heart</b> offered.</li>
 *   <li>four <b>lit candles</b>, 2 blocks out on each cardinal.</li>
 *   <li>four <b>Voidstone Ore</b>, 2 out on each diagonal.</li>
 *   <li>four <b>Voidstone Ore</b>, 3 out on each cardinal.</li>
 *   <li>four <b>Crying Obsidian</b>, 3 out on each diagonal.</li>
 * </ul>
 * Can only be performed in the Hollow.
 */
public class WakingRitual extends Ritual {

    public WakingRitual() {
        super("waking",
                "Ritual of Waking",
                "Only in the Hollow. Offer a Void Heart. Candles 2 out on each side, Voidstone Ore "
                        + "2 out on each diagonal and 3 out on each side, Crying Obsidian 3 out on "
                        + "each diagonal.",
                6, Hollowmancy.VOID_HEART, 200);
        // Each requireAll pairs a ring of offsets from the altar with a block-state test. The
        // candle ring uses the shared LIT_CANDLE test, while the ore and obsidian rings compare
        // each position against a single block.
        requireAll(RitualParts.cardinals(2), RitualParts.LIT_CANDLE);
        requireAll(RitualParts.diagonals(2), state -> state.is(Hollowmancy.VOIDSTONE_ORE.get()));
        requireAll(RitualParts.cardinals(3), state -> state.is(Hollowmancy.VOIDSTONE_ORE.get()));
        requireAll(RitualParts.diagonals(3), state -> state.is(Blocks.CRYING_OBSIDIAN));
    }

    @Override
    public boolean canPerform(ServerPlayer player) {
        // Only in the Hollow.
        if (!player.level().dimension().equals(VeilStepSpell.HOLLOW)) {
            // The true flag shows the text in the action bar overlay rather than in chat, so a
            // refused attempt gives a brief hint.
            player.displayClientMessage(
                    Component.translatable("hollowmancy.waking_ritual.he_cannot_hear_you_from_here")
                            .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return false;
        }
        // A single Sovereign at a time.
        if (!player.serverLevel().getEntitiesOfClass(HollowSovereign.class,
                player.getBoundingBox().inflate(128)).isEmpty()) {
            // The search box is the player's bounding box grown by 128 blocks on every side. A
            // Sovereign anywhere in that cube blocks a second summon, while one farther off does
            // not.
            player.displayClientMessage(
                    Component.translatable("hollowmancy.waking_ritual.he_is_already_awake")
                            .withStyle(ChatFormatting.DARK_RED), true);
            return false;
        }
        return true;
    }

    @Override
    public void perform(ServerPlayer player, ServerLevel level, BlockPos altar) {
        var bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            // The bolt is centred on the block above the altar and is visual only, so it marks the
            // summon without starting fires or hurting anyone.
            bolt.moveTo(altar.getX() + 0.5, altar.getY() + 1, altar.getZ() + 0.5);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        var boss = ModEntities.HOLLOW_SOVEREIGN.get().create(level);
        // If the Sovereign cannot be created the method returns here, after the bolt has already
        // been added to the level.
        if (boss == null) return;
        // Adding 180 to the player's yaw turns the boss the opposite way, toward the player when
        // they face the altar; a player at yaw 90 gets a boss at yaw 270.
        boss.moveTo(altar.getX() + 0.5, altar.getY() + 1, altar.getZ() + 0.5,
                player.getYRot() + 180f, 0);
        boss.setTarget(player);
        level.addFreshEntity(boss);

        // A null player makes the sound play for everyone in range, including the performer, and
        // pitch 0.6 lowers the wither spawn sound.
        level.playSound(null, altar, SoundEvents.WITHER_SPAWN,
                SoundSource.HOSTILE, 2.0f, 0.6f);
        player.sendSystemMessage(
                Component.translatable("hollowmancy.waking_ritual.something_vast_opens_its_eyes")
                        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }
}
