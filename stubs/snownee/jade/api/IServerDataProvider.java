// Stand-in for Jade's IServerDataProvider (Jade 15): writes what the server knows of the looked-at thing into a tag.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IServerDataProvider<T> {
    void appendServerData(CompoundTag data, T accessor);
    ResourceLocation getUid();
}
