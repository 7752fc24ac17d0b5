// Stand-in for Minecraft's ParticleType: a registered particle kind (no codecs; particles are only recorded).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /**
     * overrideLimiter is dropped here; the game keeps it.
     */
    protected ParticleType(boolean overrideLimiter) {}
}
