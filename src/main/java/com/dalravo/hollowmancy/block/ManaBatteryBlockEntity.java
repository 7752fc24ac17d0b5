package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.item.ManaVessels;
import com.dalravo.hollowmancy.magic.LeyLines;
import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mana store with two vessel slots: one charges a vessel from the battery, the other drains a vessel into it.
 * GUI buttons move mana between the player's own mana and the battery - 10 or 50 at a time, or everything.
 */
public class ManaBatteryBlockEntity extends BlockEntity {
    /**
     * Upper bound for mana; space(), the comparator signal and the charge level are all derived
     * from it.
     */
    public static final int CAPACITY = 2000;
    /** Mana per tick moved between battery and vessel. */
    public static final int CRYSTAL_RATE = 5;
    /** Slot 0: the vessel here is charged from the battery. */
    public static final int CHARGE_SLOT = 0;
    /** Slot 1: the vessel here is drained into the battery. */
    public static final int DRAIN_SLOT = 1;

    private int mana = 0;

    /**
     * Forwards container changes to the block entity so that swapping or changing a vessel marks
     * it for saving.
     */
    private final SimpleContainer items = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            ManaBatteryBlockEntity.this.setChanged();
        }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            // Only vessels belong in either slot.
            return ManaVessels.isVessel(stack);
        }
    };

    private final ContainerData syncedData = new ContainerData() {
        @Override
        public int get(int index) {
            // Index 0 is the stored mana and any other index reports CAPACITY; getCount() is 2, so
            // menus sync both values.
            return index == 0 ? mana : CAPACITY;
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) mana = value;
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    public ManaBatteryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MANA_BATTERY.get(), pos, state);
    }

    public float shownMana = -1F;

    public int getMana() {
        return mana;
    }

    public int space() {
        return CAPACITY - mana;
    }

    public SimpleContainer getItems() {
        return items;
    }

    public ContainerData dataAccess() {
        return syncedData;
    }

    /** Adds mana, returning how much was actually retained. */
    public int insert(int amount) {
        // Never adds more than space(); a zero or negative amount leaves the store untouched.
        int added = Math.min(amount, space());
        if (added > 0) {
            mana += added;
            changed();
        }
        return added;
    }

    /** Removes mana, returning how much was actually handed out. */
    public int extract(int amount) {
        // Never takes more than is stored; a zero or negative amount leaves the store untouched.
        int taken = Math.min(amount, mana);
        if (taken > 0) {
            mana -= taken;
            changed();
        }
        return taken;
    }

    /** Comparator reading: any mana at all gives at least 1; an empty battery gives 0. */
    public int comparatorSignal() {
        // Examples: 1 mana rounds to 0 but is raised to 1, 1000 gives round(7.5) = 8, and 2000
        // gives 15.
        return mana == 0 ? 0 : Math.max(1, Math.round(15F * mana / CAPACITY));
    }

    /**
     * Handles a GUI button: 0 send 10, 1 send 50, 2 send all, 3 draw 10, 4 draw 50, 5 draw all.
     * Sending moves from the player's own mana into the battery; drawing moves it back.
     */
    public void handleButton(ServerPlayer player, int buttonId) {
        MagicData data = MagicHelper.get(player);
        // The remainder picks the amount and buttonId < 3 picks the direction, so button 4 draws
        // 50. The MAX_VALUE for "all" is always clamped below.
        int amount = switch (buttonId % 3) {
            case 0 -> 10;
            case 1 -> 50;
            default -> Integer.MAX_VALUE;
        };
        if (buttonId < 3) {
            // Clamped to the player's mana so it never goes negative; insert() clamps again to
            // free space, and the player loses only what was actually stored.
            int moved = insert(Math.min(amount, data.mana()));
            if (moved > 0) {
                MagicHelper.set(player, data.withMana(data.mana() - moved));
                playChime(0.6F);
            }
        } else {
            // Clamped to the player's free room, so drawing never pushes the player past maxMana.
            int moved = extract(Math.min(amount, data.maxMana() - data.mana()));
            if (moved > 0) {
                MagicHelper.set(player, data.withMana(data.mana() + moved));
                playChime(1.4F);
            }
        }
    }

    private void playChime(float pitch) {
        if (level == null) return;
        // A pitch below 1 selects the charge sound, otherwise the drain sound.
        level.playSound(null, worldPosition,
                pitch < 1F ? ModSounds.BATTERY_CHARGE.get() : ModSounds.BATTERY_DRAIN.get(),
                SoundSource.BLOCKS, 0.8F, 1F);
    }

    /** Syncs to clients when needed, takes ley line charge and moves mana between the store and the vessel slots. */
    public void serverTick() {
        // Pending client updates go out at most every 4 ticks.
        if (syncPending && level != null && level.getGameTime() % 4L == 0L) {
            syncPending = false;
            // This causes getUpdatePacket() to be sent, which carries only the tag from
            // getUpdateTag().
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }

        // Nearby ley lines charge the battery.
        LeyLines.chargeBattery(level, worldPosition, this);

        ItemStack vessel = items.getItem(CHARGE_SLOT);
        if (ManaVessels.isVessel(vessel) && mana > 0) {
            int stored = ManaVessels.stored(vessel);
            // The least of the rate, the battery's mana and the vessel's free room. Example: 3
            // mana and 10 room moves 3.
            int move = Math.min(CRYSTAL_RATE, Math.min(mana, ManaVessels.capacity(vessel) - stored));
            if (move > 0) {
                ManaVessels.setStored(vessel, stored + move);
                extract(move);
                // The vessel's stored value changed inside the stack, so the container is marked
                // changed explicitly.
                items.setChanged();
            }
        }
        vessel = items.getItem(DRAIN_SLOT);
        if (ManaVessels.isVessel(vessel)) {
            int stored = ManaVessels.stored(vessel);
            // Unlike the charge slot, there is no mana check here; the transfer is limited only by
            // the vessel's contents and the battery's free space.
            int move = Math.min(CRYSTAL_RATE, Math.min(stored, space()));
            if (move > 0) {
                ManaVessels.setStored(vessel, stored - move);
                insert(move);
                items.setChanged();
            }
        }
    }

    /** Marks the store dirty, schedules a client sync and updates the charge level (0 to 4) and comparators. */
    private void changed() {
        setChanged();
        syncPending = true;
        if (level != null && !level.isClientSide) {
            // Quarters rounded up, with any mana giving at least 1. Examples: 1 or 500 gives 1,
            // 501 gives ceil(1.002) = 2, and 2000 gives 4.
            int charge = mana == 0 ? 0 : Math.max(1, Math.min(4, (int) Math.ceil(4D * mana / CAPACITY)));
            BlockState state = getBlockState();
            // Skips states without CHARGE and only writes when the level differs, which avoids
            // redundant block updates.
            if (state.hasProperty(ManaBatteryBlock.CHARGE) && state.getValue(ManaBatteryBlock.CHARGE) != charge) {
                level.setBlock(worldPosition, state.setValue(ManaBatteryBlock.CHARGE, charge), Block.UPDATE_ALL);
            }
            // Lets comparators re-read comparatorSignal() after every change.
            level.updateNeighbourForOutputSignal(worldPosition, state.getBlock());
        }
    }

    /** Set when clients need an update packet. */
    private boolean syncPending = true;

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Clients receive only mana through this tag; vessel slots are not included.
        tag.putInt("mana", mana);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("mana", mana);
        ContainerHelper.saveAllItems(tag, items.getItems(), registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0.
        mana = tag.getInt("mana");
        // A fresh list of empty stacks means slots absent from the tag end up empty instead of
        // keeping their old stacks.
        NonNullList<ItemStack> loaded = NonNullList.withSize(items.getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, loaded, registries);
        for (int i = 0; i < loaded.size(); i++) items.setItem(i, loaded.get(i));
    }
}
