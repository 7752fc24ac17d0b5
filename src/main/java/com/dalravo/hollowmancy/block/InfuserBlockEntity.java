/*
 * Runs a one-offering, one-result infusion machine: an input slot that accepts only offerings of
 * some InfusionRitual, an output slot that only the machine fills, a mana buffer topped up from
 * ManaNetwork, and a progress counter. serverTick drives all of it and expects one call per server
 * tick. It finds the recipe for the offering, checks the attuned stage and output room, draws the
 * missing mana, counts up to WORK_TICKS and then trades one offering and the mana cost for one
 * result. problem() repeats the same checks in the same order to explain a stall. Mana, progress,
 * stage and both slots are saved to NBT, and the same tag is sent to clients.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.ritual.InfusionRitual;
import com.dalravo.hollowmancy.ritual.Ritual;
import com.dalravo.hollowmancy.ritual.Rituals;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The Infuser. Draws mana from the Mana Network to turn an
 * {@link InfusionRitual} offering into its result over WORK_TICKS. Only
 * infusions within the attuned stage run. Input from the sides, output
 * from the underside.
 */
public class InfuserBlockEntity extends BlockEntity {

    /** Ticks per infusion. */
    public static final int WORK_TICKS = 200;

    /** The offering, inserted from the sides. */
    private final ItemStackHandler input = new ItemStackHandler(1) {
        // insertItem on this handler checks this, so automation can only put in items some
        // infusion accepts; setStackInSlot skips the check.
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return findInfusion(stack) != null;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity dirty so slot changes are saved.
            setChanged();
        }
    };

    /** The result, taken from the underside. Nothing flows in here. */
    private final ItemStackHandler output = new ItemStackHandler(1) {
        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Hands the whole stack back as not inserted, even when simulating, so nothing outside
            // can fill this slot; the machine writes it through setStackInSlot and grow instead.
            return stack;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    /**
     * Mana buffered for the current recipe; only serverTick adds to it, and each finished infusion
     * subtracts the cost.
     */
    private int mana = 0;
    /**
     * Work ticks on the current offering, from 0 up to WORK_TICKS, reset when an infusion finishes
     * or the offering is gone.
     */
    private int progress = 0;
    /**
     * Highest ritual stage this machine may run, set by attune.
     */
    private int attunedStage = 0;
    /**
     * Counter for the 4-tick sync and 20-tick draw cadence; it is not saved, so it restarts at 0
     * after a load.
     */
    private int ticks = 0;
    /**
     * Hash of the values last sent to clients; it is not saved, so the first check after a load
     * normally resends.
     */
    private int lastSync = 0;
    /** Client-side display value. */
    public float shownProgress = -1;

    public InfuserBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INFUSER.get(), pos, state);
    }

    /** The Infusion recipe this offering answers to, or null if none. */
    public static InfusionRitual findInfusion(ItemStack stack) {

        // Empty stacks never match an offering.
        if (stack.isEmpty()) {
            return null;
        }
        // Linear scan in Rituals.all() order; if two infusions share an offering, the first one
        // found wins.
        for (Ritual ritual : Rituals.all()) {
            if (ritual instanceof InfusionRitual infusion && stack.is(infusion.getOffering())) {
                return infusion;
            }
        }
        return null;
    }

    /** Output handler from below, input handler from every other side. */
    public IItemHandler getHandler(Direction side) {
        // Any side other than DOWN, null included, gets the input handler.
        return side == Direction.DOWN ? output : input;
    }

    public ItemStackHandler getInput() {
        return input;
    }

    public ItemStackHandler getOutput() {
        return output;
    }

    public int getMana() {
        return mana;
    }

    /** Progress as 0-100. */
    public int getProgressPercent() {
        // Integer percentage, truncated: 37 ticks gives 3700 / 200 = 18. progress is reset in the
        // same tick it reaches WORK_TICKS, so between ticks this reads at most 99.
        return progress * 100 / WORK_TICKS;
    }

    public int getAttunedStage() {
        return attunedStage;
    }

    public void attune(int stage) {
        // Overwrites the stage outright, so attuning can also lower it; setChanged makes the new
        // stage persist.
        this.attunedStage = stage;
        setChanged();
    }

    private boolean hasRoomFor(ItemStack result) {
        // An empty output takes anything; otherwise the result must be the same item with the same
        // components and fit under the max stack size, so 63 + 1 fits a 64-stack but 64 + 1 does
        // not.
        ItemStack slot = output.getStackInSlot(0);
        if (slot.isEmpty()) {
            return true;
        }
        return ItemStack.isSameItemSameComponents(slot, result)
                && slot.getCount() + result.getCount() <= slot.getMaxStackSize();
    }

    /** What the machine waits on, or null if it can work. */
    public String problem() {

        // The checks run in the same order as serverTick, and only the first blocking reason is
        // reported.
        InfusionRitual recipe = findInfusion(input.getStackInSlot(0));
        if (recipe == null) {
            return "idle. Give it an Infusion offering.";
        }
        if (attunedStage < recipe.getRequiredStage()) {
            return "this infusion is beyond whoever attuned it.";
        }
        if (!hasRoomFor(new ItemStack(recipe.getResult()))) {
            return "full. Take the finished item.";
        }
        if (mana < recipe.getManaCost()) {
            return "waiting for mana (" + mana + "/" + recipe.getManaCost() + ").";
        }
        return null;
    }

    public void serverTick() {

        // Also returns when level is null, since instanceof fails on null.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        ticks++;

        // Sync to clients at most every 4 ticks, and only when something changed.
        int signature = Objects.hash(progress, mana, attunedStage,
                input.getStackInSlot(0).getItem(), input.getStackInSlot(0).getCount(),
                output.getStackInSlot(0).getCount());
        // sendBlockUpdated leads the server to send getUpdatePacket's data to clients tracking
        // this block.
        if (ticks % 4 == 0 && signature != lastSync) {
            lastSync = signature;
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }

        InfusionRitual recipe = findInfusion(input.getStackInSlot(0));
        boolean canInfuse = recipe != null && attunedStage >= recipe.getRequiredStage();
        // A new ItemStack of the recipe result holds a single item; the same stack is used for the
        // room check and is what lands in the output.
        ItemStack result = canInfuse ? new ItemStack(recipe.getResult()) : ItemStack.EMPTY;
        boolean hasRoom = canInfuse && hasRoomFor(result);

        // Draw mana only once the result can actually be stored.
        if (hasRoom && mana < recipe.getManaCost() && ticks % 20 == 0) {
            // Asks only for the shortfall, once every 20 ticks: a cost of 100 with 30 buffered
            // requests 70, and whatever draw returns is added.
            int taken = ManaNetwork.draw(level, worldPosition, recipe.getManaCost() - mana);
            if (taken > 0) {
                mana += taken;
                setChanged();
            }
        }

        boolean running = hasRoom && mana >= recipe.getManaCost();
        // The block's ACTIVE state mirrors whether work runs this tick.
        setActive(running);
        if (!running) {
            // Progress is cleared only when no recipe matches; a stage, room or mana stall keeps
            // it, so work resumes where it stopped.
            if (recipe == null && progress != 0) {
                progress = 0;
            }
            return;
        }

        progress++;
        // Enchant particles rise above the block on every 5th work tick.
        if (progress % 5 == 0) {
            serverLevel.sendParticles(ParticleTypes.ENCHANT,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 1.4, worldPosition.getZ() + 0.5,
                    6, 0.3, 0.3, 0.3, 0.6);
        }
        if (progress < WORK_TICKS) {
            return;
        }

        progress = 0;
        mana -= recipe.getManaCost();
        // One offering is consumed per result; any remaining offerings start the next run.
        input.extractItem(0, 1, false);
        ItemStack current = output.getStackInSlot(0);
        if (current.isEmpty()) {
            output.setStackInSlot(0, result);
        } else {
            // grow changes the stack inside the handler in place, which does not call
            // onContentsChanged, so the setChanged below is what marks the entity dirty.
            current.grow(result.getCount());
        }
        setChanged();

        serverLevel.sendParticles(ParticleTypes.END_ROD,
                worldPosition.getX() + 0.5, worldPosition.getY() + 1.2, worldPosition.getZ() + 0.5,
                25, 0.25, 0.4, 0.25, 0.08);
        serverLevel.playSound(null, worldPosition, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1, 1);
        serverLevel.playSound(null, worldPosition, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.2f, 0.8f);
    }

    private void setActive(boolean active) {
        // The block state must carry ManaEngineBlock.ACTIVE or getValue throws; the block is only
        // rewritten when the value flips, not on every tick.
        var state = getBlockState();
        if (state.getValue(ManaEngineBlock.ACTIVE) != active) {
            level.setBlock(worldPosition, state.setValue(ManaEngineBlock.ACTIVE, active), Block.UPDATE_ALL);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved data, slots included, goes to clients on chunk load and, through
        // getUpdatePacket, on each sync.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("input", input.serializeNBT(registries));
        tag.put("output", output.serializeNBT(registries));
        tag.putInt("mana", mana);
        tag.putInt("progress", progress);
        tag.putInt("attuned_stage", attunedStage);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        input.deserializeNBT(registries, tag.getCompound("input"));
        output.deserializeNBT(registries, tag.getCompound("output"));
        // Missing keys read as 0 and missing compounds as empty, so a blank tag loads as an idle,
        // unattuned machine.
        mana = tag.getInt("mana");
        progress = tag.getInt("progress");
        attunedStage = tag.getInt("attuned_stage");
    }
}
