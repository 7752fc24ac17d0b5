// Stand-in for Mojang's BufferBuilder: accepts vertices and only counts them; build() hands the count on as MeshData.
package com.mojang.blaze3d.vertex;

import javax.annotation.Nullable;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private int vertices;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) { this.mode = mode; this.format = format; }

    /** Vertices added so far. */
    public int vertexCount() { return vertices; }

    @Override public VertexConsumer addVertex(float x, float y, float z) { vertices++; return this; }
    @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
    @Override public VertexConsumer setUv(float u, float v) { return this; }
    @Override public VertexConsumer setOverlay(int packedOverlay) { return this; }
    @Override public VertexConsumer setLight(int packedLight) { return this; }
    @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }

    /** The mesh, or null when nothing was added. */
    @Nullable public MeshData build() {
        MeshData mesh = vertices == 0 ? null : new MeshData(mode, format, vertices);
        vertices = 0;
        return mesh;
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) throw new IllegalStateException("BufferBuilder was empty");
        return mesh;
    }
}
