// Stand-in for Minecraft's AgeableListModel: an entity model drawn as head parts then body parts (no baby scaling).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
    protected AgeableListModel() { this(RenderType::entityCutoutNoCull); }

    protected AgeableListModel(Function<ResourceLocation, RenderType> renderType) { super(renderType); }

    /**
     * Both lists are drawn unscaled even when young is set, unlike Minecraft, which shrinks and
     * shifts the parts of a young model.
     */
    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        for (ModelPart part : headParts()) part.render(pose, buffer, packedLight, packedOverlay, color);
        for (ModelPart part : bodyParts()) part.render(pose, buffer, packedLight, packedOverlay, color);
    }

    protected abstract Iterable<ModelPart> headParts();

    protected abstract Iterable<ModelPart> bodyParts();
}
