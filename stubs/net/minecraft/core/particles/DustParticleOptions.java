// Stand-in for Minecraft's DustParticleOptions: coloured dust (1.21.1 form: Vector3f colour, scale).
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * The scale is kept as given; the game clamps it to 0.01–4.
 */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
