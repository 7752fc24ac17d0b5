// Stand-in for Minecraft's AbstractButton: a widget pressed by a click; draws its message centred.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public abstract void onPress();

    @Override public void onClick(double mouseX, double mouseY) { onPress(); }

    /**
     * Only the message text is drawn in this stub, with no button background, unlike Minecraft,
     * which draws the button sprite first.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                active ? 0xFFFFFF : 0xA0A0A0);
    }
}
