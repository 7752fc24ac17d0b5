// Stand-in for Minecraft's OreConfiguration: an ore vein's size and the state it puts in place of each block its
// target accepts; read from a configured feature's "config" (targets of predicate type minecraft:tag_match only).
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class OreConfiguration implements FeatureConfiguration {
    public record TargetBlockState(TagKey<Block> target, BlockState state) {}

    public final List<TargetBlockState> targetStates;
    public final int size;

    public OreConfiguration(List<TargetBlockState> targetStates, int size) {
        this.targetStates = targetStates;
        this.size = size;
    }

    /**
     * Unlike Minecraft's codec, this ignores discard_chance_on_air_exposure and the state's
     * Properties, keeping only the block's default state.
     */
    public static OreConfiguration fromJson(JsonObject json) {
        List<TargetBlockState> targets = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("targets")) {
            JsonObject target = e.getAsJsonObject().getAsJsonObject("target");
            if (!target.get("predicate_type").getAsString().equals("minecraft:tag_match"))
                throw new IllegalStateException("Unsupported ore target " + target);
            ResourceLocation block = ResourceLocation.parse(e.getAsJsonObject().getAsJsonObject("state").get("Name").getAsString());
            if (!BuiltInRegistries.BLOCK.containsKey(block)) throw new IllegalStateException("Unknown block " + block);
            targets.add(new TargetBlockState(TagKey.create(Registries.BLOCK, ResourceLocation.parse(target.get("tag").getAsString())),
                    BuiltInRegistries.BLOCK.get(block).defaultBlockState()));
        }
        return new OreConfiguration(targets, json.get("size").getAsInt());
    }
}
