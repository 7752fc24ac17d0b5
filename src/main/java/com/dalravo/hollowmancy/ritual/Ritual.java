package com.dalravo.hollowmancy.ritual;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A ritual.
 *
 * <p>Every ritual shares the same shape: a {@link #pattern} of blocks laid out
 * around the altar, an {@link #getOffering() offering} that must be placed on
 * the altar, and some {@link #perform effect}. Subclasses declare the geometry
 * with {@link #require} and then {@link #perform} their effect.
 */
public abstract class Ritual {

    private final String id;
    private final String name;
    private final String howTo;
    private final int requiredStage;
    private final Supplier<? extends Item> offering;
    private final int manaCost;

    /** Position offsets (from the altar) and what each must be. */
    private final Map<BlockPos, Predicate<BlockState>> pattern = new LinkedHashMap<>();

    protected Ritual(String id, String name, String howTo, int requiredStage, Supplier<? extends Item> offering, int manaCost) {
        this.id = id;
        this.name = name;
        this.howTo = howTo;
        this.requiredStage = requiredStage;
        this.offering = offering;
        this.manaCost = manaCost;
    }

    /** Declare one required block {@code offset} blocks from the altar. */
    protected void require(BlockPos offset, Predicate<BlockState> test) {
        pattern.put(offset, test);
    }

    /** Declare the same requirement at several offsets. */
    protected void requireAll(List<BlockPos> offsets, Predicate<BlockState> test) {
        for (BlockPos offset : offsets) require(offset, test);
    }

    public String getId() { return id; }

    /** The ritual's name, localized, falling back to the default name. */
    public String getName() {
        return Language.getInstance().getOrDefault("hollowmancy.ritual." + id, name);
    }

    /** The how-to, localized, falling back to the default text. */
    public String getHowTo() {
        return Language.getInstance().getOrDefault("hollowmancy.ritual." + id + ".howto", howTo);
    }
    public int getRequiredStage() { return requiredStage; }
    public Item getOffering() { return offering.get(); }
    public int getManaCost() { return manaCost; }

    /** The full set of geometry requirements. */
    public Map<BlockPos, Predicate<BlockState>> getPattern() { return pattern; }

    /** Block positions (near the altar) whose geometry does not yet match. */
    public List<BlockPos> findMissing(Level level, BlockPos altar) {
        List<BlockPos> missing = new ArrayList<>();
        for (Map.Entry<BlockPos, Predicate<BlockState>> part : pattern.entrySet()) {
            BlockPos pos = altar.offset(part.getKey());
            if (!part.getValue().test(level.getBlockState(pos))) {
                missing.add(pos);
            }
        }
        return missing;
    }

    /** True if the player may perform this ritual right now. Default: anytime. */
    public boolean canPerform(ServerPlayer player) {
        return true;
    }

    /** Perform the effect. */
    public abstract void perform(ServerPlayer player, ServerLevel level, BlockPos altar);

    /**
     * Perform with knowledge of the offering used. By default the offering is
     * ignored and {@link #perform} is called.
     */
    public void performWithOffering(ServerPlayer player, ServerLevel level, BlockPos altar, ItemStack offering) {
        perform(player, level, altar);
    }
}
