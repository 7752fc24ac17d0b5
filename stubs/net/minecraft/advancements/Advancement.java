// Stand-in for Minecraft's Advancement: parent, criterion names and requirements read from JSON (no display, no rewards, no triggers).
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, List<String> criteria, List<List<String>> requirements) {
    /** Requirements default to "every criterion". */
    public static Advancement fromJson(JsonObject json) {
        Optional<ResourceLocation> parent = json.has("parent") ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        List<String> criteria = json.has("criteria") ? new ArrayList<>(json.getAsJsonObject("criteria").keySet()) : List.of();
        List<List<String>> requirements = new ArrayList<>();
        // Groups are taken as written: Minecraft rejects requirements that name unknown criteria
        // or leave one out, but this stub checks neither.
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> any = new ArrayList<>();
                group.getAsJsonArray().forEach(e -> any.add(e.getAsString()));
                requirements.add(any);
            }
        } else {
            for (String c : criteria) requirements.add(List.of(c));
        }
        return new Advancement(parent, List.copyOf(criteria), requirements);
    }
}
