// Stand-in for Minecraft's MultiBufferSource: a vertex consumer per render type. BufferSource keeps a counting
// BufferBuilder per type until endBatch, so the vertices sent to each pass can be counted.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public BufferBuilder getBuffer(RenderType type) {
            return builders.computeIfAbsent(type, t -> new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR));
        }

        /** Vertices sent to this type since the last endBatch. */
        public int vertexCount(RenderType type) {
            BufferBuilder b = builders.get(type);
            return b == null ? 0 : b.vertexCount();
        }

        public void endBatch() { builders.clear(); }
        public void endBatch(RenderType type) { builders.remove(type); }
    }
}
