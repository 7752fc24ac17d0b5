// Stand-in for NeoForge's RegisterCapabilitiesEvent: mod-bus event (fired by the loader) where mods attach
// capability providers to blocks and block entity types.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
                                                                  ICapabilityProvider<? super BE, C, T> provider) {
        capability.blockEntityProviders.put(type, (ICapabilityProvider<BlockEntity, C, T>) (ICapabilityProvider<?, C, T>) provider);
    }

    /**
     * An empty block list silently registers nothing here. NeoForge's version throws
     * IllegalArgumentException when no block is given.
     */
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block block : blocks) capability.blockProviders.put(block, provider);
    }
}
