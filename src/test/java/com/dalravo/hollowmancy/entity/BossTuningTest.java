/*
 * Checks two boss config multipliers, both set to 2.0. The colossus's health is scaled once, when
 * it first joins the level, and not again when a saved copy joins a second time. The castellan's
 * hit on the player deals twice its attack damage. The finally block puts both settings back to
 * 1.0, because the config values outlive this test's world.
 */
package com.dalravo.hollowmancy.entity;

import static com.dalravo.hollowmancy.entity.Arena.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.TestWorld;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

class BossTuningTest {

    @Test
    void bossHealthIsScaledOnceWhenItJoinsAndItsDamageOnEveryHit() {
        try (TestWorld w = new TestWorld()) {
            ServerPlayer p = tough(w);
            HollowmancyConfig.COLOSSUS_HEALTH.set(2.0);
            HollowmancyConfig.BOSS_DAMAGE.set(2.0);
            try {
                AmethystColossus colossus = spawn(ModEntities.AMETHYST_COLOSSUS.get(), w.level(), 30.5, 0.5);
                // Under the 2.0 multiplier this reads 800, so the colossus's unscaled health is
                // 400; both its max health and its current health are scaled.
                assertEquals(800, colossus.getMaxHealth());
                assertEquals(800, colossus.getHealth());
                // Unloaded with its chunk and loaded again, it joins the level a second time.
                CompoundTag saved = colossus.saveWithoutId(new CompoundTag());
                colossus.discard();
                AmethystColossus reloaded = ModEntities.AMETHYST_COLOSSUS.get().create(w.level());
                reloaded.load(saved);
                w.level().addFreshEntity(reloaded);
                assertEquals(800, reloaded.getMaxHealth());
                reloaded.discard();

                Castellan castellan = spawn(ModEntities.CASTELLAN.get(), w.level(), 1.5, 0.5);
                // The loop waits for the castellan's first hit; the player's 500 health is the
                // baseline.
                until(w, 200, () -> p.getHealth() < 500);
                // One hit costs 2 × the castellan's attack damage, with 0.01 of slack for float
                // rounding.
                assertEquals(500 - 2 * castellan.getAttributeValue(Attributes.ATTACK_DAMAGE), p.getHealth(), 0.01);
            } finally {
                HollowmancyConfig.COLOSSUS_HEALTH.set(1.0);
                HollowmancyConfig.BOSS_DAMAGE.set(1.0);
            }
        }
    }
}
