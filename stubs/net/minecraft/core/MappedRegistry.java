// Stand-in for Minecraft's MappedRegistry: insertion-ordered maps of ids, keys, values and holders; never frozen.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        // Only ids are checked: a value registered twice replaces its earlier holder in the
        // reverse lookup, where Minecraft also throws on a duplicate value.
        if (byId.containsKey(key.location())) throw new IllegalStateException("Duplicate registration " + key);
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        byId.put(key.location(), holder);
        byValue.put(value, holder);
        return holder;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public T get(ResourceLocation id) {
        Holder.Reference<T> h = id == null ? null : byId.get(id);
        return h == null ? null : h.value();
    }

    @Override public T get(ResourceKey<T> key) { return key == null ? null : get(key.location()); }

    @Override public ResourceLocation getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? null : h.key().location();
    }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h : Holder.direct(value);
    }

    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override public Set<ResourceLocation> keySet() { return new LinkedHashSet<>(byId.keySet()); }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byId.values().stream().map(h -> (Map.Entry<ResourceKey<T>, T>) new AbstractMap.SimpleImmutableEntry<>(h.key(), h.value()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }

    @Override public Iterator<T> iterator() { return stream().iterator(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
