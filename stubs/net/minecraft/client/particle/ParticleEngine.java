// Stand-in for Minecraft's ParticleEngine: the providers registered per particle type (RegisterParticleProvidersEvent)
// and the live particles of the current client level, ticked each client tick. A particle type's sprite set holds a
// sprite per texture its definition (assets/<ns>/particles/<path>.json) lists; a type with a sprite-set provider but
// no definition or no textures fails, as the host does (the textures themselves are not loaded).
package net.minecraft.client.particle;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.fml.loading.ClasspathResources;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    /** Live particles, oldest first. */
    public final List<Particle> particles = new ArrayList<>();
    @Nullable private ClientLevel level;

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        JsonObject definition = ClasspathResources.readJson("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        if (definition != null && definition.has("textures"))
            definition.getAsJsonArray("textures").forEach(t -> sprites.add(new TextureAtlasSprite(ResourceLocation.parse(t.getAsString()), 0, 1, 0, 1)));
        if (sprites.isEmpty()) throw new IllegalStateException("Missing texture list for particle " + id);
        providers.put(type, registration.create(new SpriteSet() {
            @Override public TextureAtlasSprite get(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / lifetime); }
            @Override public TextureAtlasSprite get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
        }));
    }

    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    /** Makes and keeps the particle, when a provider is registered for the type and it makes one. */
    @Nullable
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    public void render(Camera camera, float partialTick, MultiBufferSource buffers) {
        for (Particle p : particles) p.render(buffers.getBuffer(RenderType.particles()), camera, partialTick);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
