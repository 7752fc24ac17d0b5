// Stand-in for NeoForge's KeyModifier: the modifier key a mapping needs held (NONE: none, except in game).
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.gui.screens.Screen;

public enum KeyModifier {
    CONTROL, SHIFT, ALT, NONE;

    public boolean isActive(IKeyConflictContext context) {
        return switch (this) {
            case CONTROL -> Screen.hasControlDown();
            case SHIFT -> Screen.hasShiftDown();
            case ALT -> Screen.hasAltDown();
            // in game a plain binding still works with a modifier held (sneaking, sprinting)
            case NONE -> context != null && context.conflicts(KeyConflictContext.IN_GAME)
                    || !Screen.hasControlDown() && !Screen.hasShiftDown() && !Screen.hasAltDown();
        };
    }
}
