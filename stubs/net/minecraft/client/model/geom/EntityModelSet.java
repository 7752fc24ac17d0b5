// Stand-in for Minecraft's EntityModelSet: the layer definitions by location (vanilla's player plus those
// registered through EntityRenderersEvent.RegisterLayerDefinitions); bakeLayer builds a fresh ModelPart tree.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {
        // Only the player layer is built in here, while Minecraft's set holds every vanilla layer.
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64));
    }

    public void register(ModelLayerLocation location, LayerDefinition definition) {
        if (roots.putIfAbsent(location, definition) != null) throw new IllegalStateException("Duplicate layer definition " + location);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.bakeRoot();
    }
}
