// Stand-in for DataFixerUpper's RecordCodecBuilder: one record field (getter + map codec); Instance.group(...)
// .apply(instance, constructor) combines fields into the record's MapCodec.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static final class Mu<O> implements K1 {}

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) { return (RecordCodecBuilder<O, F>) box; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return unbox(builder.apply(new Instance<>())).codec;
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements K1 {}

        /**
         * Only groups of three, five and six fields exist here, while DataFixerUpper's
         * Instance.group takes one to sixteen.
         */
        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4, T5> Products.P5<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
                App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6> group(
                App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3,
                App<RecordCodecBuilder.Mu<O>, T4> t4, App<RecordCodecBuilder.Mu<O>, T5> t5, App<RecordCodecBuilder.Mu<O>, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        /** The record codec: decodes every field then calls the function; encodes every field's getter value. */
        @Override
        @SuppressWarnings("unchecked")
        public <R> App<RecordCodecBuilder.Mu<O>, R> combine(List<App<RecordCodecBuilder.Mu<O>, ?>> parts, Function<Object[], R> function) {
            MapCodec<R> codec = new MapCodec<>() {
                @Override public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> input) {
                    Object[] values = new Object[parts.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> r = unbox(parts.get(i)).codec.decode(ops, input);
                        // Returns at the first field that fails, with only that field's error,
                        // while DataFixerUpper's record codec decodes every field and joins all
                        // their errors.
                        if (!r.isSuccess()) return r.map(x -> null);
                        values[i] = r.getOrThrow();
                    }
                    return DataResult.success(function.apply(values));
                }
                @Override public <T> DataResult<Map<String, T>> encode(R value, DynamicOps<T> ops, Map<String, T> out) {
                    for (App<RecordCodecBuilder.Mu<O>, ?> part : parts) {
                        RecordCodecBuilder<O, Object> field = (RecordCodecBuilder<O, Object>) unbox(part);
                        DataResult<Map<String, T>> r = field.codec.encode(field.getter.apply((O) value), ops, out);
                        if (!r.isSuccess()) return r;
                    }
                    return DataResult.success(out);
                }
            };
            return new RecordCodecBuilder<>(o -> (R) o, codec);
        }
    }
}
