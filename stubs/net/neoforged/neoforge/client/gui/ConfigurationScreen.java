// Stand-in for NeoForge's ConfigurationScreen: lists the mod's registered config files (no editing); closing
// returns to the screen it was opened from.
package net.neoforged.neoforge.client.gui;

import javax.annotation.Nullable;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    @Nullable private final Screen parent;

    public ConfigurationScreen(ModContainer mod, @Nullable Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF);
        int y = 40;
        for (ModConfig config : mod.getConfigs()) {
            graphics.drawCenteredString(font, config.fileName(), width / 2, y, 0xA0A0A0);
            y += 12;
        }
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
}
