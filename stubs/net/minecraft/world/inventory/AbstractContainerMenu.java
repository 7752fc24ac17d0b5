// Stand-in for Minecraft's AbstractContainerMenu: slots over containers, data slots, button clicks and
// shift-click moves. No client sync packets: the host reads and sets data slots directly.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    @Nullable private ContainerSynchronizer synchronizer;
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    /** Sets data slot {@code id}, counted across every added ContainerData (as the sync packet does). */
    public void setData(int id, int value) {
        for (ContainerData d : dataSlots) {
            if (id < d.getCount()) { d.set(id, value); return; }
            id -= d.getCount();
        }
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) { return false; }

    /** Sends everything on the next broadcastChanges, and every change after, to the synchronizer. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        remoteSlots.clear();
        remoteData.clear();
    }

    /** Sends the slots and data slots that changed since the last call (the server calls this every tick). */
    public void broadcastChanges() {
        if (synchronizer == null) return;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (i < remoteSlots.size() && ItemStack.matches(remoteSlots.get(i), stack)) continue;
            if (i < remoteSlots.size()) remoteSlots.set(i, stack.copy());
            else remoteSlots.add(stack.copy());
            synchronizer.sendSlotChange(this, i, stack.copy());
        }
        int id = 0;
        for (ContainerData data : dataSlots) {
            for (int j = 0; j < data.getCount(); j++, id++) {
                int value = data.get(j);
                if (id < remoteData.size() && remoteData.get(id) == value) continue;
                if (id < remoteData.size()) remoteData.set(id, value);
                else remoteData.add(value);
                synchronizer.sendDataChange(this, id, value);
            }
        }
    }

    /** Closing (no carried stack here, so nothing to hand back). */
    public void removed(Player player) {}

    /** Hands every stack of a menu-only container back to the player. */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.removeItemNoUpdate(i);
            if (!s.isEmpty() && !player.getInventory().add(s)) player.drop(s, false);
        }
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    /** Merges into matching stacks in [start, end), then fills empty slots; true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack in = slot.getItem();
                if (!in.isEmpty() && ItemStack.isSameItemSameComponents(stack, in)) {
                    int move = Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount());
                    if (move > 0) {
                        in.grow(move);
                        stack.shrink(move);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
