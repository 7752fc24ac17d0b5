// Stand-in for NeoForge's BlockCapability: a capability of blocks (e.g. item handler per side), answered by the
// providers registered in RegisterCapabilitiesEvent for the block or its block entity's type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Class<T> typeClass;
    final Map<Block, IBlockCapabilityProvider<T, C>> blockProviders = new HashMap<>();
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> blockEntityProviders = new HashMap<>();

    private BlockCapability(ResourceLocation name, Class<T> typeClass) {
        this.name = name;
        this.typeClass = typeClass;
    }

    /**
     * NeoForge caches capabilities by name, so repeated create calls give the same object. Here
     * each call makes a new capability with its own empty provider maps, and contextClass is
     * ignored.
     */
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>(name, typeClass);
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    public ResourceLocation name() { return name; }

    public Class<T> typeClass() { return typeClass; }

    /** The capability at pos (state and block entity are looked up when not given), or null. */
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
        IBlockCapabilityProvider<T, C> byBlock = blockProviders.get(state.getBlock());
        T found = byBlock == null ? null : byBlock.getCapability(level, pos, state, blockEntity, context);
        if (found == null && blockEntity != null) {
            ICapabilityProvider<BlockEntity, C, T> byType = blockEntityProviders.get(blockEntity.getType());
            if (byType != null) found = byType.getCapability(blockEntity, context);
        }
        return found;
    }
}
