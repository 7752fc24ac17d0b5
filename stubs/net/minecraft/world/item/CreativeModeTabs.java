// Stand-in for Minecraft's CreativeModeTabs: keys of the vanilla tabs the mod names (registered empty when
// this class loads) and the rebuild of every registered tab's contents.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> COMBAT = register("combat");
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = register("spawn_eggs");

    private static ResourceKey<CreativeModeTab> register(String name) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key.location(),
                CreativeModeTab.builder().title(Component.translatable("itemGroup." + name)).build());
        return key;
    }

    /** Builds the contents of every registered tab. */
    public static void tryRebuildTabContents(boolean hasPermissions, HolderLookup.Provider registries) {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(hasPermissions, registries);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.buildContents(parameters);
    }
}
