// Stand-in for Minecraft's DimensionType: sky light and build height of a dimension (from data/<ns>/dimension_type/*.json).
package net.minecraft.world.level.dimension;

import com.google.gson.JsonObject;

public record DimensionType(boolean hasSkyLight, int minY, int height) {
    public static final DimensionType OVERWORLD = new DimensionType(true, -64, 384), NETHER = new DimensionType(false, 0, 256),
            END = new DimensionType(false, 0, 256);

    public static DimensionType fromJson(JsonObject json) {
        return new DimensionType(json.get("has_skylight").getAsBoolean(), json.get("min_y").getAsInt(), json.get("height").getAsInt());
    }
}
