// Stand-in for Minecraft's ServerAdvancementManager: every data/<ns>/advancement/**.json on the classpath, by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.ClasspathResources;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * Files are read once here and never reloaded, unlike Minecraft, which reloads them with data
     * packs.
     */
    public ServerAdvancementManager() {
        for (String name : ClasspathResources.list("data")) {
            String[] parts = name.split("/", 4); // data, ns, advancement, path.json
            if (parts.length < 4 || !parts[2].equals("advancement") || !name.endsWith(".json")) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
            advancements.put(id, new AdvancementHolder(id, Advancement.fromJson(ClasspathResources.readJson(name))));
        }
    }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
