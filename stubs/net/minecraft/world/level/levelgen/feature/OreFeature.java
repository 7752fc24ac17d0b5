// Stand-in for Minecraft's OreFeature (minecraft:ore): a vein of `size` blocks along a random walk from the origin,
// each put in place of a block a target accepts (the game's vein is a blob of about that many blocks).
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public class OreFeature extends Feature<OreConfiguration> {
    public OreFeature() { super(null); } // its configuration is read by ConfiguredFeature.load, not by a codec

    @Override
    public boolean place(FeaturePlaceContext<OreConfiguration> context) {
        BlockPos.MutableBlockPos pos = context.origin().mutable();
        boolean placed = false;
        for (int i = 0; i < context.config().size; i++) {
            BlockState here = context.level().getBlockState(pos);
            for (OreConfiguration.TargetBlockState target : context.config().targetStates) {
                if (here.is(target.target())) {
                    placed |= context.level().setBlock(pos, target.state(), 2);
                    break;
                }
            }
            pos.move(Direction.values()[context.random().nextInt(Direction.values().length)]);
        }
        return placed;
    }
}
