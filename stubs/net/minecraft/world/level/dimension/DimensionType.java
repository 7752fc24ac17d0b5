// Stand-in for Minecraft's DimensionType: sky light, build height and sky effects id of a dimension (from
// data/<ns>/dimension_type/*.json).
package net.minecraft.world.level.dimension;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public record DimensionType(boolean hasSkyLight, int minY, int height, ResourceLocation effectsLocation) {
    public static final DimensionType OVERWORLD = new DimensionType(true, -64, 384, ResourceLocation.withDefaultNamespace("overworld")),
            NETHER = new DimensionType(false, 0, 256, ResourceLocation.withDefaultNamespace("the_nether")),
            END = new DimensionType(false, 0, 256, ResourceLocation.withDefaultNamespace("the_end"));

    public static DimensionType fromJson(JsonObject json) {
        return new DimensionType(json.get("has_skylight").getAsBoolean(), json.get("min_y").getAsInt(), json.get("height").getAsInt(),
                ResourceLocation.parse(json.has("effects") ? json.get("effects").getAsString() : "minecraft:overworld"));
    }
}
