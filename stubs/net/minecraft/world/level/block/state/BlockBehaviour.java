// Stand-in for Minecraft's BlockBehaviour: the overridable block hooks, Properties, and BlockStateBase (state → block dispatch).
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Only the hooks, properties and state queries shown are modelled; blocksMotion here asks only for
 * collision and not air, where Minecraft's asks whether the state is solid and excludes cobwebs
 * and bamboo saplings.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }


    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {}
    /** Drops the block entity when the block itself changes. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        return state;
    }
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean moved) {}
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }
    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected boolean isSignalSource(BlockState state) { return false; }
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    /** NeoForge's hook for tool actions on this block: vanilla axe stripping, nothing else. */
    public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility ability, boolean simulate) {
        // NeoForge's default also answers other axe, shovel and hoe actions such as scraping, wax
        // removal and path flattening; this stub gives null for every ability but AXE_STRIP.
        return ability == ItemAbilities.AXE_STRIP ? AxeItem.getAxeStrippingState(state) : null;
    }

    public static class Properties {
        boolean hasCollision = true, canOcclude = true, isAir, isRandomlyTicking, requiresCorrectTool, replaceable;
        public boolean noLoot;
        float destroyTime, explosionResistance;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        /**
         * Both default to always true in this stub; Minecraft's defaults are true only for a state
         * that blocks motion and has a full-block collision shape.
         */
        StatePredicate isSuffocating = (s, l, p) -> true, isViewBlocking = (s, l, p) -> true;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.isAir = o.isAir;
            p.isRandomlyTicking = o.isRandomlyTicking; p.requiresCorrectTool = o.requiresCorrectTool; p.noLoot = o.noLoot;
            p.replaceable = o.replaceable; p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance;
            p.lightEmission = o.lightEmission;
            p.isSuffocating = o.isSuffocating; p.isViewBlocking = o.isViewBlocking;
            return p;
        }

        /** Map colours and sounds are not modelled. */
        public Properties mapColor(MapColor c) { return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties strength(float both) { return strength(both, both); }
        public Properties instabreak() { return strength(0); }
        public Properties sound(SoundType t) { return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectTool = true; return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties noLootTable() { noLoot = true; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }
        public Properties isViewBlocking(StatePredicate p) { isViewBlocking = p; return this; }
    }

    @FunctionalInterface
    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }

    /** The state API: each call asks the block. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> def) {
            super(owner, values, def);
        }

        private BlockState self() { return (BlockState) this; }
        private Properties props() { return owner.properties; }

        public Block getBlock() { return owner; }
        public boolean is(Block block) { return owner == block; }
        public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
        public boolean isAir() { return props().isAir; }
        public boolean canOcclude() { return props().canOcclude; }
        public boolean requiresCorrectToolForDrops() { return props().requiresCorrectTool; }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return props().destroyTime; }
        public int getLightEmission() { return props().lightEmission.applyAsInt(self()); }
        public boolean isSuffocating(BlockGetter level, BlockPos pos) { return props().isSuffocating.test(self(), level, pos); }
        public boolean isViewBlocking(BlockGetter level, BlockPos pos) { return props().isViewBlocking.test(self(), level, pos); }
        public FluidState getFluidState() { return owner.getFluidState(self()); }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
            return owner instanceof EntityBlock eb ? eb.getTicker(level, self(), type) : null;
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(self(), level, pos, ctx); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return owner.getCollisionShape(self(), level, pos, ctx);
        }
        /** Whether the state stops movement (a collision shape or a non-empty fluid does not count as air). */
        public boolean blocksMotion() { return props().hasCollision && !isAir(); }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(self(), level, hit.getBlockPos(), player, hit);
        }
        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, self(), level, hit.getBlockPos(), player, hand, hit);
        }
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(self(), level, pos, old, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.onRemove(self(), level, pos, newState, moved); }
        public BlockState updateShape(Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return owner.updateShape(self(), dir, neighbor, level, pos, neighborPos);
        }
        public void handleNeighborChanged(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moved) {
            owner.neighborChanged(self(), level, pos, from, fromPos, moved);
        }
        public boolean isRandomlyTicking() { return owner.isRandomlyTicking(self()); }
        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(self(), level, pos, random); }
        public boolean isSignalSource() { return owner.isSignalSource(self()); }
        public int getSignal(BlockGetter level, BlockPos pos, Direction dir) { return owner.getSignal(self(), level, pos, dir); }
        public boolean hasAnalogOutputSignal() { return owner.hasAnalogOutputSignal(self()); }
        public int getAnalogOutputSignal(Level level, BlockPos pos) { return owner.getAnalogOutputSignal(self(), level, pos); }

        /** NeoForge: BlockToolModificationEvent first (cancel → null), then the block's own answer. */
        public BlockState getToolModifiedState(UseOnContext context, ItemAbility ability, boolean simulate) {
            BlockEvent.BlockToolModificationEvent event = new BlockEvent.BlockToolModificationEvent(self(), context, ability, simulate);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) return null;
            if (event.getFinalState() != self()) return event.getFinalState();
            return owner.getToolModifiedState(self(), context, ability, simulate);
        }
    }
}
