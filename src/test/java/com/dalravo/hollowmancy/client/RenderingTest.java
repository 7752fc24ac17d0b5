/*
 * Checks client rendering in five tests. Every mod entity and both block entities must draw
 * vertices, and the Hollow dimension gets its own sky effects. A spell's beam is drawn only for
 * its life, each spell particle type has a provider whose particles fade, and wand casts and the
 * open spellbook set item-model properties. Renderers are called directly with a buffer factory
 * that hands every render type the same fresh BufferBuilder, so its vertexCount counts everything
 * drawn. A static listener fills the lightning field during each rendered frame, and the beam test
 * reads it afterwards.
 */
package com.dalravo.hollowmancy.client;

import static com.dalravo.hollowmancy.client.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalravo.hollowmancy.Hollowmancy;
import com.dalravo.hollowmancy.TestWorld;
import com.dalravo.hollowmancy.block.InfuserBlockEntity;
import com.dalravo.hollowmancy.block.ManaBatteryBlockEntity;
import com.dalravo.hollowmancy.entity.hollow.HollowSpawnRules;
import com.dalravo.hollowmancy.fx.HollowmancyParticles;
import com.dalravo.hollowmancy.network.CastSpellPayload;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class RenderingTest {
    /**
     * The packed light passed to every direct render call.
     */
    private static final int LIGHT = 0xF000F0;
    /** The beams' buffer in the last frame, taken before the beams draw into it. */
    private static BufferBuilder lightning;

    static {
        // Registered at highest priority and not for cancelled events, so at the AFTER_PARTICLES
        // stage it grabs the lightning buffer ahead of that stage's other handlers.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, RenderLevelStageEvent.class, e -> {
            if (e.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES)
                lightning = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(RenderType.lightning());
        });
    }

    /**
     * QUADS with position and colour only. A new one is made per renderer so vertex counts never
     * mix between renderers.
     */
    private static BufferBuilder buffer() {
        return new BufferBuilder(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyEntityAndBlockEntityRendererDrawsAFrame() {
        try (TestWorld world = world(2, 100, 0)) {
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                // Only this mod's entity types are rendered.
                if (!BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("hollowmancy")) continue;
                Entity entity = type.create(world.level());
                // Placed beside the player's spot at the origin.
                entity.moveTo(2.5, 64, 2.5);
                BufferBuilder all = buffer();
                ((EntityRenderer<Entity>) world.mc.getEntityRenderDispatcher().getRenderer(entity))
                        .render(entity, 0, 0.5f, new PoseStack(), t -> all, LIGHT);
                if (entity instanceof LivingEntity) assertTrue(all.vertexCount() > 0, type.toString()); // items draw nothing here
            }
            BlockPos at = new BlockPos(1, 64, 0), infuser = new BlockPos(2, 64, 0);
            world.level().setBlock(at, Hollowmancy.MANA_BATTERY.get().defaultBlockState(), 3);
            ((ManaBatteryBlockEntity) world.level().getBlockEntity(at)).insert(1000);
            world.level().setBlock(infuser, Hollowmancy.INFUSER.get().defaultBlockState(), 3);
            ((InfuserBlockEntity) world.level().getBlockEntity(infuser)).getInput().setStackInSlot(0, new ItemStack(Items.DIAMOND));
            for (BlockPos pos : List.of(at, infuser)) {
                // The block entity is read from the client's level, whose copy is the one the
                // renderers draw.
                BlockEntity be = world.mc.level.getBlockEntity(pos);
                BufferBuilder all = buffer();
                ((BlockEntityRenderer<BlockEntity>) world.mc.getBlockEntityRenderDispatcher().getRenderer(be))
                        .render(be, 0.5f, new PoseStack(), t -> all, LIGHT, 0);
                assertTrue(all.vertexCount() > 0, be.toString());
            }
        }
    }

    @Test
    void theHollowDrawsItsOwnSky() {
        try (TestWorld world = world(2, 100, 0)) {
            world.player().teleportTo(world.server.getLevel(HollowSpawnRules.HOLLOW), 0.5, 80, 0.5, 0, 0);
            world.tick(1);
            // The Hollow's dimension type must map to HollowSky, and a frame must then render
            // there without throwing.
            assertInstanceOf(HollowSky.class, DimensionSpecialEffects.forType(world.mc.level.dimensionType()));
            world.mc.renderFrame(0.5f);
        }
    }

    @Test
    void aSpellsBeamIsKeptAndDrawnForItsLife() {
        try (TestWorld world = world(2, 100, 0)) {
            PacketDistributor.sendToServer(new CastSpellPayload("spark")); // its bolt: a lightning beam for 8 ticks
            world.tick(1);
            // The tick counts add up. After the cast tick, 0, 6 and 2 more give ages 1, 7 and 9,
            // so the beam is expected in the first two frames and not in the third.
            for (int ticks : new int[] {0, 6, 2}) { // drawn at ages 1 and 7, gone at 9
                world.tick(ticks);
                world.mc.renderFrame(0);
                // lightning is the buffer captured during the frame just rendered.
                assertEquals(ticks != 2, lightning.vertexCount() > 0, "after " + ticks);
            }
        }
    }

    @Test
    void everySpellParticleTypeHasAProviderAndItsParticlesFade() {
        try (TestWorld world = world(2, 100, 0)) {
            for (var type : HollowmancyParticles.PARTICLES.getEntries()) {
                // Each particle type must add exactly one particle to the engine.
                int before = world.mc.particleEngine.particles.size();
                world.mc.level.addParticle((ParticleOptions) type.get(), 0.5, 65, 2.5, 0.5, 0, 0); // as a particle packet does
                assertEquals(before + 1, world.mc.particleEngine.particles.size(), type.getId().toString());
            }
            world.mc.renderFrame(0.5f);
            // 45 client ticks outlast every particle's life, leaving the engine empty.
            for (int i = 0; i < 45; i++) world.mc.tick();
            assertEquals(List.of(), world.mc.particleEngine.particles);
        }
    }

    @Test
    void wandMasteryAndTheOpenSpellbookDriveTheirItemModels() throws InterruptedException {
        try (TestWorld world = world(2, 100, 0)) {
            ItemStack wand = new ItemStack(Hollowmancy.FOCUS_WAND.get());
            CompoundTag casts = new CompoundTag();
            // 130 recorded casts put the wand at 0.4 mastery. 130 plus the 170 shown in the
            // tooltip places the next level at 300 casts.
            casts.putInt("hollowmancy_casts", 130);
            wand.set(DataComponents.CUSTOM_DATA, CustomData.of(casts));
            assertEquals(0.4f, ItemProperties.getProperty(wand, WandMasteryClient.MASTERY).call(wand, world.mc.level, world.mc.player, 0));
            List<String> tooltip = Screen.getTooltipFromItem(world.mc, wand).stream().map(c -> c.getString()).toList();
            assertTrue(tooltip.containsAll(List.of("Mastery: Practised", "-4% mana cost, -6% cooldown", "170 more casts to the next level")),
                    tooltip.toString());

            ItemStack book = new ItemStack(Hollowmancy.SPELLBOOK.get());
            var open = ItemProperties.getProperty(book, ResourceLocation.fromNamespaceAndPath("hollowmancy", "open"));
            world.player().getInventory().setItem(0, book);
            world.tick(1);
            press(world, GLFW.GLFW_KEY_B, 0);
            world.mc.tick();
            world.mc.renderFrame(0); // the open book in hand
            // The first pass expects the book open in hand at 1. Esc then closes it, so the second
            // pass expects 0.
            for (float expected : new float[] {1, 0}) {
                // The first call starts a time-based easing, so the test waits real time for it to
                // settle before reading the value.
                open.call(book, world.mc.level, world.mc.player, 0); // the easing starts
                Thread.sleep(550);
                assertEquals(expected, open.call(book, world.mc.level, world.mc.player, 0));
                // With no entity the property is always 0.
                assertEquals(0, open.call(book, world.mc.level, null, 0));
                press(world, GLFW.GLFW_KEY_ESCAPE, 0);
            }
        }
    }
}
