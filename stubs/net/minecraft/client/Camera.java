// Stand-in for Minecraft's Camera: first-person camera at an entity's eyes, facing its rotation; keeps the
// rotation and its look/up/left vectors.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);

    /** Places the camera at the entity's (interpolated) eyes, looking where it looks. */
    public void setup(Entity entity, float partialTick) {
        position = entity.getPosition(partialTick).add(0, entity.getEyeHeight(), 0);
        yRot = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
        xRot = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
        rotation.rotationYXZ((float) Math.PI - yRot * Mth.DEG_TO_RAD, -xRot * Mth.DEG_TO_RAD, 0);
        new Vector3f(0, 0, -1).rotate(rotation, forwards);
        new Vector3f(0, 1, 0).rotate(rotation, up);
        new Vector3f(-1, 0, 0).rotate(rotation, left);
    }

    public Vec3 getPosition() { return position; }
    public Quaternionf rotation() { return rotation; }
    public Vector3f getLookVector() { return forwards; }
    public Vector3f getUpVector() { return up; }
    public Vector3f getLeftVector() { return left; }
}
