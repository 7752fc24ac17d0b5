// Stand-in for Minecraft's ModelPart: a baked part with its pose (offset, rotation, scale), cubes and named children.
// render walks the tree with the pose stack and sends each cube face to the vertex consumer.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import org.joml.Vector3f;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true, skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Stream<ModelPart> getAllParts() { return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts)); }

    public void setInitialPose(PartPose pose) { initialPose = pose; }
    public void resetPose() { loadPose(initialPose); }

    public void loadPose(PartPose pose) {
        x = pose.x(); y = pose.y(); z = pose.z();
        xRot = pose.xRot(); yRot = pose.yRot(); zRot = pose.zRot();
        xScale = yScale = zScale = 1;
    }

    public void copyFrom(ModelPart other) {
        x = other.x; y = other.y; z = other.z;
        xRot = other.xRot; yRot = other.yRot; zRot = other.zRot;
        xScale = other.xScale; yScale = other.yScale; zScale = other.zScale;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) pose.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) pose.scale(xScale, yScale, zScale);
    }

    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) { render(pose, buffer, packedLight, packedOverlay, -1); }

    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) for (Cube cube : cubes) cube.compile(pose.last(), buffer, packedLight, packedOverlay, color);
        for (ModelPart child : children.values()) child.render(pose, buffer, packedLight, packedOverlay, color);
        pose.popPose();
    }

    /** An axis-aligned box in part space (pixels), already grown by its deformation. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        private static final int[][] FACES = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        private static final float[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

        /** Six faces of four vertices, positions through the pose. */
        public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
            for (int f = 0; f < 6; f++) {
                Vector3f n = pose.normal().transform(NORMALS[f][0], NORMALS[f][1], NORMALS[f][2], new Vector3f());
                for (int corner : FACES[f]) {
                    Vector3f p = pose.pose().transformPosition((corner & 4) == 0 ? minX / 16 : maxX / 16,
                            (corner & 2) == 0 ? minY / 16 : maxY / 16, (corner & 1) == 0 ? minZ / 16 : maxZ / 16, new Vector3f());
                    // Every vertex gets texture coordinates 0,0 because these cubes carry no UVs,
                    // whereas Minecraft's cubes map each face to its own area of the texture.
                    buffer.addVertex(p.x, p.y, p.z, color, 0, 0, packedOverlay, packedLight, n.x, n.y, n.z);
                }
            }
        }
    }
}
