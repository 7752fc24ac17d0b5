// Stand-in for JEI's IRecipeSlotBuilder: one slot's background and the stacks it shows.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder setStandardSlotBackground();
    IRecipeSlotBuilder addItemStack(ItemStack stack);
}
