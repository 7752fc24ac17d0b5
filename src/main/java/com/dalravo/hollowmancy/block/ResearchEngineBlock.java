/*
 * Turns network mana into Knowledge for one player. A use on the server records the user as the
 * engine's owner. The ticker, given only on the server and only for the research engine's block
 * entity type, then runs serverTick. Each tick it tops up the engine's mana from ManaNetwork, sets
 * the block's ACTIVE state to match whether it can work, and counts ticks of progress until it
 * adds a Knowledge to the owner through MagicHelper.
 */
package com.dalravo.hollowmancy.block;

import com.dalravo.hollowmancy.magic.MagicData;
import com.dalravo.hollowmancy.magic.MagicHelper;
import com.dalravo.hollowmancy.magic.MagicStage;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Research Engine studies on network mana for the awakened player who last used it: while they are online,
 * every {@value Engine#WORK_TICKS} ticks of work turns {@value Engine#MANA_PER_KNOWLEDGE} mana into one Knowledge.
 */
public class ResearchEngineBlock extends ManaEngineBlock {
    public ResearchEngineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Engine(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so mana, progress and Knowledge change only on the server; the
        // type check keeps the cast to Engine from meeting another block entity type.
        return !level.isClientSide && type == ModBlockEntities.RESEARCH_ENGINE.get()
                ? (lvl, pos, st, be) -> ((Engine) be).serverTick()
                : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success and leaves the stage check and ownership change to the
        // server's call.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof Engine engine)) return InteractionResult.PASS;
        if (!MagicHelper.hasStage(player, MagicStage.AWAKENING)) {
            player.displayClientMessage(Component.translatable("hollowmancy.research_engine_block.the_engine_ticks_over_words_you")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return InteractionResult.CONSUME;
        }
        // Each awakened user replaces the previous owner, so the engine studies for whoever used
        // it last.
        engine.setOwner(player.getUUID());
        level.playSound(null, pos, SoundEvents.BOOK_PAGE_TURN, SoundSource.BLOCKS, 1F, 0.8F);
        player.displayClientMessage(Component.translatable("hollowmancy.research_engine_block.the_engine_now_studies_for_you")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return InteractionResult.CONSUME;
    }

    public static class Engine extends BlockEntity {
        public static final int MANA_PER_KNOWLEDGE = 100;
        /** Ticks of work per Knowledge. */
        public static final int WORK_TICKS = 1200;

        /**
         * Mana held by the engine itself, refilled from the network and spent MANA_PER_KNOWLEDGE
         * at a time; progress counts working ticks toward WORK_TICKS.
         */
        private int mana = 0;
        private int progress = 0;
        /** The player it studies for; null until someone uses it. */
        private UUID owner;

        public Engine(BlockPos pos, BlockState state) {
            super(ModBlockEntities.RESEARCH_ENGINE.get(), pos, state);
        }

        public void setOwner(UUID owner) {
            this.owner = owner;
            setChanged();
        }

        /** Works only while its player is online: refills once a second, then studies once it holds enough mana. */
        public void serverTick() {
            // The pattern match also ends the tick when the level is not a server level.
            if (!(level instanceof ServerLevel server)) return;
            // The owner counts only while the player list finds them online; an absent or offline
            // owner leaves player null and the engine idle.
            ServerPlayer player = owner == null ? null : server.getServer().getPlayerList().getPlayer(owner);
            // Refills happen only on game ticks divisible by 20 and ask only for the shortfall: at
            // 30 mana the draw requests 70.
            if (player != null && mana < MANA_PER_KNOWLEDGE && level.getGameTime() % 20 == 0) {
                int drawn = ManaNetwork.draw(level, worldPosition, MANA_PER_KNOWLEDGE - mana);
                if (drawn > 0) {
                    mana += drawn;
                    setChanged();
                }
            }
            // Idle ticks keep progress where it was, because the early return below comes before
            // progress++, so work resumes from that count.
            boolean running = player != null && mana >= MANA_PER_KNOWLEDGE;
            BlockState state = getBlockState();
            if (state.getValue(ManaEngineBlock.ACTIVE) != running) {
                // Flag 3 notifies neighbours and sends the change to clients; writing only on a
                // difference avoids a block update every tick.
                level.setBlock(worldPosition, state.setValue(ManaEngineBlock.ACTIVE, running), 3);
            }
            if (!running) return;

            // With WORK_TICKS at 1200, one Knowledge takes 1200 working ticks, a minute at 20
            // ticks per second, with enchant particles on every 40th tick of progress.
            progress++;
            if (progress % 40 == 0) {
                server.sendParticles(ParticleTypes.ENCHANT, worldPosition.getX() + 0.5, worldPosition.getY() + 1.2,
                        worldPosition.getZ() + 0.5, 4, 0.3, 0.2, 0.3, 0.4);
            }
            if (progress < WORK_TICKS) return;
            progress = 0;
            // Running required mana >= MANA_PER_KNOWLEDGE and nothing changed it since, so this
            // never goes below zero.
            mana -= MANA_PER_KNOWLEDGE;
            setChanged();
            MagicData data = MagicHelper.get(player);
            MagicHelper.set(player, data.withKnowledge(data.knowledge() + 1));
            player.displayClientMessage(Component.translatable("hollowmancy.research_engine_block.knowledge", 1)
                    .withStyle(ChatFormatting.GRAY), true);
            server.playSound(null, worldPosition, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.8F, 1.2F);
        }

        @Override
        protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            super.saveAdditional(tag, registries);
            tag.putInt("mana", mana);
            tag.putInt("progress", progress);
            // The owner is written only when set; loadAdditional reads its absence back as null.
            if (owner != null) tag.putUUID("owner", owner);
        }

        @Override
        protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            super.loadAdditional(tag, registries);
            // Missing keys read as 0, so an engine saved before any use loads empty and idle.
            mana = tag.getInt("mana");
            progress = tag.getInt("progress");
            owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        }
    }
}
