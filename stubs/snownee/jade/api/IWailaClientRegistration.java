// Stand-in for Jade's IWailaClientRegistration: tooltip components by block or entity class.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass);
}
