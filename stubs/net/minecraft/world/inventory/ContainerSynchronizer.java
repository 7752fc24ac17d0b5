// Stand-in for Minecraft's ContainerSynchronizer: where a server menu sends its slot and data-slot changes
// (the client's copy of the menu), as broadcastChanges finds them.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
