// Stand-in for Minecraft's RegistryAccess: every registry is found in BuiltInRegistries (one shared set).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {};

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        @SuppressWarnings("unchecked") ResourceKey<Registry<E>> k = (ResourceKey<Registry<E>>) key;
        return BuiltInRegistries.registry(k);
    }
}
