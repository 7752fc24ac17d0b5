/*
 * Gates the study menu on the player's magic stage. On the server, a player below AWAKENING gets a
 * gray italic action-bar message and nothing opens. Otherwise a ResearchMenu opens through a
 * SimpleMenuProvider titled with TITLE.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;
import com.dalravo.hollowmancy.menu.ResearchMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Research Table. Once awakened (stage 2), using it opens the study menu; before that it is only a desk.
 * It is also the Arcanist villager's job site.
 */
public class ResearchTableBlock extends Block {
    private static final Component TITLE = Component.translatable("container.hollowmancy.research_table");

    public ResearchTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client answers SUCCESS and goes no further; the stage check and the menu run on the
        // server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!MagicHelper.hasStage(player, MagicStage.AWAKENING)) {
            player.displayClientMessage(Component.translatable("hollowmancy.research_table_block.scribbles_you_cannot_make_sense_of")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            // A refusal still returns CONSUME, so the click counts as handled.
            return InteractionResult.CONSUME;
        }
        // The menu gets a ContainerLevelAccess bound to this level and position, not the block
        // itself.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new ResearchMenu(id, inventory, ContainerLevelAccess.create(level, pos)), TITLE));
        return InteractionResult.CONSUME;
    }
}
