// Stand-in for Minecraft's AxeItem: using it on a block strips it (BlockState.getToolModifiedState with
// ItemAbilities.AXE_STRIP, which fires BlockToolModificationEvent). No scraping or wax removal.
package net.minecraft.world.item;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;

public class AxeItem extends DiggerItem {
    /** Log → stripped log, for the vanilla logs the stand-in has. */
    protected static final Map<Block, Block> STRIPPABLES = Map.of(
            Blocks.WARPED_STEM, Blocks.STRIPPED_WARPED_STEM,
            Blocks.WARPED_HYPHAE, Blocks.STRIPPED_WARPED_HYPHAE);

    public AxeItem(Tier tier, Properties properties) { super(tier, mineable("axe"), properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState stripped = level.getBlockState(pos).getToolModifiedState(context, ItemAbilities.AXE_STRIP, false);
        if (stripped == null) return InteractionResult.PASS;
        level.setBlock(pos, stripped, 11);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** The vanilla stripped form of a log (axis kept), or null. */
    @Nullable
    public static BlockState getAxeStrippingState(BlockState state) {
        Block to = STRIPPABLES.get(state.getBlock());
        return to == null ? null : to.defaultBlockState().setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS));
    }
}
