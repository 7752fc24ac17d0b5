// Stand-in for Minecraft's DropExperienceBlock: an ore block; its experience range is taken but no orbs exist here.
package net.minecraft.world.level.block;

import net.minecraft.util.valueproviders.UniformInt;

public class DropExperienceBlock extends Block {
    public DropExperienceBlock(UniformInt xpRange, Properties properties) { super(properties); }
}
