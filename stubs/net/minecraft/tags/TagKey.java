// Stand-in for Minecraft's TagKey: a tag id whose members come from data/<ns>/tags/<registry>/<path>.json on the
// classpath (all jars/dirs merged, "#tag" references followed) plus ids the stand-in binds in code.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> BOUND = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Each call makes a fresh key, unlike Minecraft, which interns keys; record equality still
        // lets separate instances share one member set.
        return new TagKey<>(registry, location);
    }

    /** Stand-in: vanilla members of a tag, given by id ("candle" means minecraft:candle). */
    public static <T> TagKey<T> bind(TagKey<T> tag, String... ids) {
        Set<ResourceLocation> set = BOUND.computeIfAbsent(tag, k -> ConcurrentHashMap.newKeySet());
        for (String id : ids) set.add(ResourceLocation.parse(id));
        MEMBERS.remove(tag);
        return tag;
    }

    public boolean contains(ResourceLocation id) { return members().contains(id); }

    public Set<ResourceLocation> members() {
        Set<ResourceLocation> cached = MEMBERS.get(this);
        if (cached != null) return cached;
        Set<ResourceLocation> set = new HashSet<>(BOUND.getOrDefault(this, Set.of()));
        MEMBERS.put(this, set); // guards against reference cycles while loading
        String file = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    // A replacing file drops what earlier classpath files and bind calls gave, so
                    // the result hangs on class-loader order, not pack order as in Minecraft.
                    if (json.has("replace") && json.get("replace").getAsBoolean()) set.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) set.addAll(new TagKey<>(registry, ResourceLocation.parse(v.substring(1))).members());
                        else set.add(ResourceLocation.parse(v));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException("Reading tag " + file, e);
        }
        return set;
    }
}
