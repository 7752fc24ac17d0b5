package com.dalravo.hollowmancy.familiar;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;

/**
 * The Mana Wisp: an end-rod sprite that circles its owner at shoulder height.
 * From magic stage 2 on:
 * <ul>
 *   <li>adds {@code (1 + level) / 2} mana per pulse,</li>
 *   <li>level 4+: washes away one corruption every 30 seconds.</li>
 * </ul>
 *
 * <p>In the dark it carries a real {@code minecraft:light} block in its own
 * block position (brightness {@code 9 + level}, capped at 15). At most one such
 * block exists; it moves with the wisp, is removed once it's no longer dark, and
 * is cleared when the wisp is removed from the world.</p>
 */
public class WispFamiliar extends FamiliarEntity {

    public WispFamiliar(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    @Override
    public FamiliarType getFamiliarType() {
        return FamiliarType.WISP;
    }

    /** The light block currently carried by the wisp, if any. */
    private BlockPos lightAt = null;

    /** Light level 9 plus the bond level, at most 15. */
    private static int lightLevel(int level) {
        // Level 0 gives 9; level 6 and above are capped at 15, the highest LightBlock.LEVEL.
        return Math.min(15, 9 + level);
    }

    /** 1 → 1 → 2 → 2 → 3 mana per pulse. */
    private static int manaPerPulse(int level) {
        // Integer division: level 0 gives 0 mana.
        return (1 + level) / 2;
    }

    @Override
    public String describe(int level) {
        StringBuilder text = new StringBuilder(FamiliarText.tr("hollowmancy.familiar.wisp.describe",
                "+%s mana every 2 seconds; lights the dark around you",
                manaPerPulse(level)));
        if (level >= 4) {
            text.append(FamiliarText.tr("hollowmancy.familiar.wisp.describe.cleanse",
                    "; washes away 1 corruption every 30 seconds"));
        }
        return text.toString();
    }

    @Override
    protected void blessOwner(ServerPlayer owner, int level) {
        MagicData data = MagicHelper.get(owner);
        if (data.stage() < MagicStage.AWAKENING) {
            return;
        }
        // set is called only when a with* call returned a different object from data.
        MagicData updated = data;
        if (updated.mana() < updated.maxMana()) {
            // The value passed can exceed maxMana: 9 of 10 plus 2 passes 11.
            updated = updated.withMana(data.mana() + manaPerPulse(level));
        }
        // Cleanse one corruption every 600 ticks.
        if (level >= 4 && data.corruption() > 0 && tickCount % 600 == 0) {
            updated = updated.withCorruption(data.corruption() - 1);
        }
        if (updated != data) {
            MagicHelper.set(owner, updated);
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();

        // End-rod shimmer every few ticks.
        if (level() instanceof ServerLevel server && tickCount % 4 == 0) {
            server.sendParticles(ParticleTypes.END_ROD,
                    getX(), getY() + 0.3, getZ(), 1, 0.1, 0.1, 0.1, 0.0);
        }
        // Runs before the owner and sit checks, so the light still follows or clears without an
        // owner.
        if (tickCount % 5 == 0) {
            updateLight();
        }

        ServerPlayer owner = ownerPlayer();
        if (owner == null) {
            return;
        }
        if (isOrderedToSit()) {
            setDeltaMovement(getDeltaMovement().scale(0.5));
            return;
        }
        // Circle the owner's shoulders, bobbing gently.
        double angle = tickCount * 0.04;
        hoverToward(owner.position().add(
                Math.cos(angle) * 1.3,
                1.6 + Math.sin(tickCount * 0.10) * 0.15,
                Math.sin(angle) * 1.3));
    }

    /** Keeps one light block in the wisp's position while it is dark there. */
    private void updateLight() {
        BlockPos here = blockPosition();
        // Darkness here is judged by sky light only.
        int sky = level().getBrightness(LightLayer.SKY, here) - level().getSkyDarken();
        boolean dark = sky < 8;
        // Moving to another block clears the old light, and the check below places a new one in
        // the same call.
        if (lightAt != null && (!dark || !lightAt.equals(here))) {
            clearLight();
        }
        // Only air is replaced. Until the wisp reaches air, it carries no light.
        if (dark && lightAt == null && level().getBlockState(here).isAir()) {
            level().setBlock(here, Blocks.LIGHT.defaultBlockState()
                    .setValue(LightBlock.LEVEL, lightLevel(getBondLevel())), 3);
            lightAt = here;
        }
    }

    private void clearLight() {
        if (lightAt != null && level().getBlockState(lightAt).is(Blocks.LIGHT)) {
            level().removeBlock(lightAt, false);
        }
        lightAt = null;
    }

    @Override
    public void onRemovedFromLevel() {
        // Clear the light block whenever the wisp is removed or unloaded, so it can't leak.
        if (!level().isClientSide) {
            // Runs before super, and only on the server where the light was placed.
            clearLight();
        }
        super.onRemovedFromLevel();
    }
}
