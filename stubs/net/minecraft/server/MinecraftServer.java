// Stand-in for Minecraft's MinecraftServer: the integrated server. Levels for the overworld, the nether, the end
// and each data/<ns>/dimension/*.json on the classpath; the biomes of data/<ns>/worldgen/biome/*.json are registered.
// tickServer() drains server-bound payloads, then ticks every level between ServerTickEvent.Pre and .Post.
package net.minecraft.server;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();
    private int tickCount;

    public MinecraftServer(long seed) {
        addLevel(Level.OVERWORLD, DimensionType.OVERWORLD, BiomeSource.fixed(ResourceLocation.withDefaultNamespace("plains")), seed);
        addLevel(Level.NETHER, DimensionType.NETHER, BiomeSource.fixed(ResourceLocation.withDefaultNamespace("nether_wastes")), seed);
        addLevel(Level.END, DimensionType.END, BiomeSource.fixed(ResourceLocation.withDefaultNamespace("the_end")), seed);
        for (String name : ClasspathResources.list("data")) {
            ResourceLocation biome = dataId(name, "worldgen/biome");
            if (biome != null) BiomeSource.biome(biome);
            ResourceLocation id = dataId(name, "dimension");
            if (id == null) continue;
            JsonObject json = ClasspathResources.readJson(name);
            JsonObject generator = json.has("generator") ? json.getAsJsonObject("generator") : new JsonObject();
            BiomeSource biomes = generator.has("biome_source") ? BiomeSource.fromJson(generator.getAsJsonObject("biome_source"))
                    : BiomeSource.fixed(ResourceLocation.withDefaultNamespace("plains"));
            addLevel(ResourceKey.create(Registries.DIMENSION, id), dimensionType(ResourceLocation.parse(json.get("type").getAsString())), biomes, seed);
        }
    }

    private void addLevel(ResourceKey<Level> key, DimensionType type, BiomeSource biomes, long seed) {
        levels.put(key, new ServerLevel(this, key, type, biomes, seed));
    }

    /** A vanilla dimension type, or data/<ns>/dimension_type/<path>.json. */
    private static DimensionType dimensionType(ResourceLocation id) {
        if (id.getNamespace().equals("minecraft")) {
            // Any minecraft path but the_nether and the_end, overworld_caves included, gets the
            // overworld type here, unlike Minecraft, where overworld_caves is a type of its own.
            return switch (id.getPath()) {
                case "the_nether" -> DimensionType.NETHER;
                case "the_end" -> DimensionType.END;
                default -> DimensionType.OVERWORLD;
            };
        }
        return DimensionType.fromJson(ClasspathResources.readJson("data/" + id.getNamespace() + "/dimension_type/" + id.getPath() + ".json"));
    }

    /** "data/ns/<dir>/path.json" → ns:path, else null. */
    private static ResourceLocation dataId(String name, String dir) {
        String[] parts = name.split("/", 3);
        if (parts.length < 3 || !parts[2].startsWith(dir + "/") || !name.endsWith(".json")) return null;
        return ResourceLocation.fromNamespaceAndPath(parts[1], parts[2].substring(dir.length() + 1, parts[2].length() - 5));
    }

    /** The host's start of a world: commands are registered, then ServerStartingEvent. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** ServerStoppingEvent, then every player is logged out. */
    public void stop() {
        // Nothing is saved here, unlike Minecraft, which saves players and levels while the server
        // stops.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (var player : java.util.List.copyOf(playerList.getPlayers())) playerList.remove(player);
    }

    public void tickServer() {
        tickCount++;
        NetworkRegistry.handleServerbound(this);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : getAllLevels()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public int getTickCount() { return tickCount; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return java.util.List.copyOf(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager getAdvancements() { return advancements; }
    public Commands getCommands() { return commands; }
    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipeManager; }
}
