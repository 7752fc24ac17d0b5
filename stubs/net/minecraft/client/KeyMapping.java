// Stand-in for Minecraft's KeyMapping (with NeoForge's conflict context and modifier): a named key binding that
// counts clicks and tracks whether it is down. Every mapping made is known by name (ALL); clicks and presses
// reach the mappings bound to the key whose context and modifier are active.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final IKeyConflictContext conflictContext;
    private final KeyModifier keyModifier;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, type, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext conflictContext, KeyModifier keyModifier, InputConstants.Type type,
                      int keyCode, String category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.keyModifier = keyModifier;
        this.key = type.getOrCreate(keyCode);
        ALL.put(name, this);
    }

    /** A press of the key: every active mapping bound to it counts a click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL.values()) if (m.key.equals(key) && m.isActive()) m.clickCount++;
    }

    /** The key went down or up: active mappings bound to it go down; every mapping bound to it goes up. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : ALL.values()) if (m.key.equals(key) && (!down || m.isActive())) m.isDown = down;
    }

    private boolean isActive() { return conflictContext.isActive() && keyModifier.isActive(conflictContext); }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == InputConstants.UNKNOWN.getValue() ? key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scanCode
                : key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keyCode;
    }

    public boolean isDown() { return isDown; }
    public String getName() { return name; }
}
