// Stand-in for Minecraft's ParticleOptions: what a particle is (its type plus parameters).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
