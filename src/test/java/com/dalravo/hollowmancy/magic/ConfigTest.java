/*
 * Checks that the mod registers four configs in the order common, server, common, client. It also
 * checks that one value from each of the server, common and client specs changes the running game.
 * Values are set directly on the config entries and put back to their defaults in a finally block,
 * so later tests see the defaults even if an assertion fails.
 */
package com.dalravo.hollowmancy.magic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravo.hollowmancy.HollowmancyConfig;
import com.dalravo.hollowmancy.HollowmancyExtraConfig;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import java.util.List;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

class ConfigTest {

    @Test
    void serverCommonAndClientConfigsRegisterAndTheirValuesReachTheGame() {
        try (TestWorld world = new TestWorld()) {
            List<ModConfig> configs = ModLoader.getModContainer("hollowmancy").getConfigs();
            // The first common config is not checked by spec; the next three must be the server
            // spec, the extra common spec and the extra client spec.
            assertEquals(List.of(ModConfig.Type.COMMON, ModConfig.Type.SERVER, ModConfig.Type.COMMON, ModConfig.Type.CLIENT),
                    configs.stream().map(ModConfig::type).toList());
            assertEquals(List.of(HollowmancyConfig.SPEC, HollowmancyExtraConfig.COMMON_SPEC, HollowmancyExtraConfig.CLIENT_SPEC),
                    configs.subList(1, 4).stream().map(ModConfig::spec).toList());
            try {
                // server: regenPerSecond
                HollowmancyConfig.MANA_REGEN.set(5);
                // Stage 7 makes the player an Archmage, so the aura check below has an aura that
                // could show.
                world.command("/hollowmancy stage set 7");
                // Uses ManaRegenerationTest's measure of mana gained per second.
                assertEquals(5, ManaRegenerationTest.regenPerSecond(world));
                // common: archmageAura
                HollowmancyExtraConfig.ARCHMAGE_AURA.set(false);
                // With the common switch off, even an Archmage shows no motes.
                assertEquals(0, CommandsTest.auraMotes(world, world.player()));
                // client: particleDensity thins sparks, never the spell circles
                HollowmancyExtraConfig.PARTICLE_DENSITY.set(0.0);
                world.mc.particleEngine.particles.clear();
                // At density 0 the spark never reaches the particle engine.
                world.mc.level.addParticle(HollowmancyParticles.ARCANE_SPARK.get(), 0, 65, 0, 0, 0, 0);
                assertEquals(0, world.mc.particleEngine.particles.size());
                // The ring is added whatever the density.
                world.mc.level.addParticle(HollowmancyParticles.RING_ARCANE.get(), 0, 65, 0, 1, 0, 0);
                assertEquals(1, world.mc.particleEngine.particles.size());
            } finally {
                // Each entry goes back to its default.
                HollowmancyConfig.MANA_REGEN.set(HollowmancyConfig.MANA_REGEN.getDefault());
                HollowmancyExtraConfig.ARCHMAGE_AURA.set(HollowmancyExtraConfig.ARCHMAGE_AURA.getDefault());
                HollowmancyExtraConfig.PARTICLE_DENSITY.set(HollowmancyExtraConfig.PARTICLE_DENSITY.getDefault());
            }
        }
    }
}
