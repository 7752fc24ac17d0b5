// Stand-in for Mojang's MeshData: a built mesh, reduced to its mode, format and vertex count.
package com.mojang.blaze3d.vertex;

public record MeshData(VertexFormat.Mode mode, VertexFormat format, int vertexCount) implements AutoCloseable {
    @Override public void close() {}
}
