// Stand-in for Minecraft's EntityRenderDispatcher: the renderer providers registered per entity type
// (EntityRenderersEvent.RegisterRenderers), the renderers made from them, the player renderer, and the camera.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Camera camera;
    private PlayerRenderer playerRenderer;

    public EntityRenderDispatcher(Camera camera) { this.camera = camera; }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { providers.put(type, provider); }

    /** The providers registered so far, by entity type. */
    public Map<EntityType<?>, EntityRendererProvider<?>> providers() { return providers; }

    /** Makes every renderer from its provider (as a resource reload does). */
    public void createRenderers(EntityRendererProvider.Context context) {
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        playerRenderer = new PlayerRenderer(context, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) playerRenderer;
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    /** The camera's rotation, for billboards facing it. */
    public Quaternionf cameraOrientation() { return camera.rotation(); }
}
