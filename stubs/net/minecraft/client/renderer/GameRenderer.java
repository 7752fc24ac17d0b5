// Stand-in for Minecraft's GameRenderer: the main camera, the shader getters the client code names, and the
// first-person hands step: each hand fires RenderHandEvent, and the item renders unless a listener cancels it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color"), POSITION_TEX = new ShaderInstance("position_tex");
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
    public static ShaderInstance getPositionTexShader() { return POSITION_TEX; }

    public Camera getMainCamera() { return mainCamera; }
    public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }

    /** Draws the first-person hands into the buffers (main hand always, off hand when it holds something). */
    public void renderItemInHand(float partialTick, PoseStack pose, MultiBufferSource buffers) {
        LocalPlayer player = minecraft.player;
        if (player == null || !minecraft.options.getCameraType().isFirstPerson()) return;
        float pitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
        float swing = player.swinging && player.swingingArm != null ? Math.min(1, (player.swingTime + partialTick) / 6) : 0;
        // A fixed light value, where Minecraft lights the hands by the player's own light level.
        int light = 15728880;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (hand == InteractionHand.OFF_HAND && stack.isEmpty()) continue;
            float handSwing = hand == player.swingingArm ? swing : 0;
            // Equip progress is always 0 here, so the lowering and raising of the hands that
            // Minecraft animates never shows.
            if (NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, light, partialTick, pitch, handSwing, 0, stack)).isCanceled()) continue;
            itemInHandRenderer.renderItem(player, stack, hand == InteractionHand.MAIN_HAND ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                    : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, hand == InteractionHand.OFF_HAND, pose, buffers, light);
        }
    }
}
