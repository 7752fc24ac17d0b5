// Stand-in for Minecraft's BlockPlaceContext: where a block item would put its block (the clicked block if
// it is air, else the block beside the clicked face).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), ctx.getHitResult());
        // Only air counts here; the game also replaces replaceable blocks.
        this.replaceClicked = ctx.getLevel().getBlockState(ctx.getClickedPos()).isAir();
        this.relativePos = ctx.getClickedPos().relative(ctx.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).isAir(); }
}
