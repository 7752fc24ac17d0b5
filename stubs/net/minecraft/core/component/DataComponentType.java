// Stand-in for Minecraft's DataComponentType: a typed key of an ItemStack's component map, with the codec
// that saves it (null = not saved).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    @Nullable Codec<T> codec();

    @Nullable StreamCodec<?, T> streamCodec();

    default boolean isTransient() { return codec() == null; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        @Nullable private Codec<T> codec;
        @Nullable private StreamCodec<?, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }

        public Builder<T> networkSynchronized(StreamCodec<?, T> streamCodec) { this.streamCodec = streamCodec; return this; }

        /**
         * A missing network codec stays null here; the game derives one from the persistent codec,
         * throwing if both are absent.
         */
        public DataComponentType<T> build() {
            Codec<T> c = codec;
            StreamCodec<?, T> s = streamCodec;
            return new DataComponentType<T>() {
                @Override public Codec<T> codec() { return c; }
                @Override public StreamCodec<?, T> streamCodec() { return s; }
                @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
            };
        }
    }
}
