/*
 * Abstract block base that adds a boolean "active" state property, false in the default state, for
 * subclasses that also provide a block entity.
 */
package com.dalravo.hollowmancy.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Base for mana-powered blocks with a block entity; carries an ACTIVE state that starts out false.
 */
public abstract class ManaEngineBlock extends Block implements EntityBlock, ManaPowered {
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    protected ManaEngineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The state definition is built from createBlockStateDefinition inside the super
        // constructor, so ACTIVE already exists here; setValue with an unregistered property would
        // throw.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Overrides must call super or add ACTIVE themselves, or the constructor's setValue fails.
        builder.add(ACTIVE);
    }
}
