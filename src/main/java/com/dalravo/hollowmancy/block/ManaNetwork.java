package com.dalravo.hollowmancy.block;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The mana network: conduit chains joining mana batteries to the blocks that spend mana. Conduits hold no mana;
 * a draw walks outward from the spending block through connected conduits, nearest first, and takes what it
 * needs from the batteries those conduits touch (a battery right beside the block, with no conduit between, is not
 * joined).
 */
public final class ManaNetwork {
    /** Most conduits one draw will walk through. */
    public static final int MAX_CONDUITS = 512;

    /** Takes up to {@code amount} mana from the batteries joined to {@code pos}; returns how much was taken. */
    public static int draw(Level level, BlockPos pos, int amount) {
        int drawn = 0;
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        visited.add(pos);
        queue.add(pos);
        int conduits = 0;
        while (!queue.isEmpty() && drawn < amount) {
            BlockPos current = queue.poll();
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                BlockState state = level.getBlockState(next);
                // From the spending block itself the walk enters conduits only.
                if (current == pos && !(state.getBlock() instanceof ManaConduitBlock) || !visited.add(next)) continue;
                if (!ManaConduitBlock.connectsTo(state)) continue;
                if (state.getBlock() instanceof ManaConduitBlock) {
                    // Only conduits carry the walk further; batteries and other machines end it.
                    if (conduits++ < MAX_CONDUITS) queue.add(next);
                } else if (level.getBlockEntity(next) instanceof ManaBatteryBlockEntity battery) {
                    drawn += battery.extract(amount - drawn);
                    if (drawn >= amount) break;
                }
            }
        }
        return drawn;
    }

    private ManaNetwork() {
    }
}
