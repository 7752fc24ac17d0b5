// Stand-in for NeoForge's BlockEvent: block events with level, position and state: BreakEvent and BlockToolModificationEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.ItemAbility;

public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos; this.state = state; }

    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    /** Fired before a player breaks a block; cancel to keep it. */
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }

        public Player getPlayer() { return player; }
    }

    /** Fired when a tool action (stripping...) would change a block; set a final state or cancel. */
    public static class BlockToolModificationEvent extends BlockEvent implements ICancellableEvent {
        private final UseOnContext context;
        private final ItemAbility itemAbility;
        private BlockState finalState;

        /**
         * The simulate argument is dropped and there is no isSimulated, unlike NeoForge, where
         * listeners can tell a simulated tool use from a real one.
         */
        public BlockToolModificationEvent(BlockState originalState, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
            super(context.getLevel(), context.getClickedPos(), originalState);
            this.context = context; this.itemAbility = itemAbility; this.finalState = originalState;
        }

        public UseOnContext getContext() { return context; }
        public Player getPlayer() { return context.getPlayer(); }
        public ItemAbility getItemAbility() { return itemAbility; }
        public BlockState getFinalState() { return finalState; }
        public void setFinalState(BlockState state) { finalState = state; }
    }
}
