// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

@SuppressWarnings("unchecked")
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    /**
     * The tag type follows the boxed class here, unlike Minecraft, whose createNumeric always
     * gives a DoubleTag and which yields other types only through createInt, createByte and the
     * like.
     */
    @Override public Tag createNumeric(Number n) {
        if (n instanceof Integer i) return IntTag.valueOf(i);
        if (n instanceof Long l) return LongTag.valueOf(l);
        if (n instanceof Float f) return FloatTag.valueOf(f);
        if (n instanceof Byte b) return ByteTag.valueOf(b);
        if (n instanceof Short sh) return ShortTag.valueOf(sh);
        return DoubleTag.valueOf(n.doubleValue());
    }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override public DataResult<Number> getNumberValue(Tag t) {
        return t instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + t);
    }

    @Override public DataResult<String> getStringValue(Tag t) {
        return t instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + t);
    }

    @Override public DataResult<Stream<Tag>> getStream(Tag t) {
        // Only a ListTag streams here, unlike Minecraft, which also streams the elements of byte,
        // int and long array tags.
        return t instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + t);
    }

    @Override public DataResult<Map<String, Tag>> getMap(Tag t) {
        if (!(t instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + t);
        Map<String, Tag> map = new LinkedHashMap<>();
        for (String k : c.getAllKeys()) map.put(k, c.get(k));
        return DataResult.success(map);
    }

    /** A tag rewritten in another serialized form. */
    public static <T> T convertTo(DynamicOps<T> ops, Tag tag) {
        if (ops == (Object) INSTANCE) return (T) (Object) tag;
        if (tag instanceof NumericTag n) return ops.createNumeric(n.getAsNumber());
        if (tag instanceof StringTag s) return ops.createString(s.value());
        if (tag instanceof ListTag l) return ops.createList(l.stream().map(t -> convertTo(ops, t)));
        if (tag instanceof CompoundTag c) {
            Map<String, T> map = new LinkedHashMap<>();
            for (String k : c.getAllKeys()) map.put(k, convertTo(ops, c.get(k)));
            return ops.createMap(map);
        }
        throw new IllegalArgumentException("Cannot convert " + tag);
    }

    /** Another serialized form read back as a tag. */
    public static <T> DataResult<Tag> convertFrom(DynamicOps<T> ops, T input) {
        if (ops == (Object) INSTANCE) return DataResult.success((Tag) input);
        DataResult<Map<String, T>> map = ops.getMap(input);
        if (map.isSuccess()) {
            CompoundTag c = new CompoundTag();
            for (Map.Entry<String, T> e : map.getOrThrow().entrySet()) {
                DataResult<Tag> r = convertFrom(ops, e.getValue());
                if (!r.isSuccess()) return r;
                c.put(e.getKey(), r.getOrThrow());
            }
            return DataResult.success(c);
        }
        DataResult<java.util.stream.Stream<T>> list = ops.getStream(input);
        if (list.isSuccess()) {
            ListTag l = new ListTag();
            for (T t : (Iterable<T>) list.getOrThrow()::iterator) {
                DataResult<Tag> r = convertFrom(ops, t);
                if (!r.isSuccess()) return r;
                l.add(r.getOrThrow());
            }
            return DataResult.success(l);
        }
        DataResult<Number> number = ops.getNumberValue(input);
        if (number.isSuccess()) return DataResult.success(INSTANCE.createNumeric(number.getOrThrow()));
        return ops.getStringValue(input).map(StringTag::valueOf);
    }
}
