// Stand-in for Patchouli's PatchouliAPI: only getBookStack, a "patchouli:guide_book" stack carrying the book id
// (custom data "patchouli:book"). The guide book item is registered when this class loads.
package vazkii.patchouli.api;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class PatchouliAPI {
    /**
     * Unlike Patchouli, registers at class load; throws once registries are frozen.
     */
    private static final Item GUIDE_BOOK = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("patchouli", "guide_book"), new Item(new Item.Properties().stacksTo(1)));
    private static final IPatchouliAPI INSTANCE = book -> {
        ItemStack stack = new ItemStack(GUIDE_BOOK);
        CompoundTag tag = new CompoundTag();
        tag.putString("patchouli:book", book.toString());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    };

    public static IPatchouliAPI get() { return INSTANCE; }

    public interface IPatchouliAPI {
        ItemStack getBookStack(ResourceLocation book);
    }
}
