// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), 4 armor, 1 offhand, the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }
    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /** Merges into matching stacks (selected, offhand, then in order), then empty slots; true if anything went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int i : stackOrder()) {
            ItemStack in = getItem(i);
            if (stack.isEmpty()) break;
            if (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.getCount() < getMaxStackSize(in)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(in) - in.getCount());
                in.grow(n);
                stack.shrink(n);
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) break;
            items.set(free, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
        }
        if (!stack.isEmpty() && player.getAbilities().instabuild && stack.getCount() == before) { stack.setCount(0); return true; }
        return stack.getCount() < before;
    }
    private int[] stackOrder() {
        int[] order = new int[items.size() + 1];
        order[0] = selected;
        order[1] = SLOT_OFFHAND;
        for (int i = 0, k = 2; i < items.size(); i++) if (i != selected) order[k++] = i;
        return order;
    }

    public boolean contains(ItemStack stack) {
        return hasAnyMatching(s -> !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack));
    }
    public boolean hasAnyMatching(Predicate<ItemStack> predicate) {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (predicate.test(s)) return true;
        return false;
    }
    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) if (list.get(i) == stack) { list.set(i, ItemStack.EMPTY); return; }
    }

    /** Each stack's inventoryTick, as the game does every player tick. */
    public void tick() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).isEmpty()) list.get(i).inventoryTick(player.level(), player, i, selected == i && list == items);
    }

    // Container: 0-35 items, 36-39 armor, 40 offhand
    private NonNullList<ItemStack> listFor(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }
    @Override public int getContainerSize() { return 41; }
    @Override public boolean isEmpty() { return !hasAnyMatching(s -> !s.isEmpty()); }
    @Override public ItemStack getItem(int slot) { return slot < 0 || slot >= 41 ? ItemStack.EMPTY : listFor(slot).get(indexFor(slot)); }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = s.split(amount);
        if (s.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return s;
    }
    @Override public void setItem(int slot, ItemStack stack) { if (slot >= 0 && slot < 41) listFor(slot).set(indexFor(slot), stack); }
    /**
     * Does nothing here; Minecraft's Inventory counts each change.
     */
    @Override public void setChanged() {}
    /**
     * Only checks that the given player is alive; Minecraft's Inventory refuses instead when its
     * owner is removed or the viewer is more than 8 blocks away.
     */
    @Override public boolean stillValid(Player player) { return player.isAlive(); }
    @Override public void clearContent() { for (NonNullList<ItemStack> list : compartments) java.util.Collections.fill(list, ItemStack.EMPTY); }
}
