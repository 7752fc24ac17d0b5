// Stand-in for Jade's IEntityComponentProvider: adds tooltip lines for a looked-at entity.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;
import snownee.jade.api.config.IPluginConfig;

public interface IEntityComponentProvider {
    void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config);
    ResourceLocation getUid();
}
