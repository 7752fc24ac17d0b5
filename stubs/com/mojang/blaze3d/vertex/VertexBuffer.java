// Stand-in for Mojang's VertexBuffer: keeps the vertex count of the uploaded mesh; binding and drawing do nothing.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public class VertexBuffer implements AutoCloseable {
    private final Usage usage;
    private int vertexCount;

    public VertexBuffer(Usage usage) { this.usage = usage; }

    public void bind() {}
    public static void unbind() {}
    public void upload(MeshData mesh) { vertexCount = mesh.vertexCount(); mesh.close(); }
    public int vertexCount() { return vertexCount; }
    public void drawWithShader(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {}
    @Override public void close() {}

    public enum Usage { STATIC, DYNAMIC }
}
