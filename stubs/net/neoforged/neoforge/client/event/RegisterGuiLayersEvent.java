// Stand-in for NeoForge's RegisterGuiLayersEvent: inserts HUD layers into the GUI's ordered layer list.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Gui.NamedLayer> layers;

    public RegisterGuiLayersEvent(List<Gui.NamedLayer> layers) { this.layers = layers; }

    /** Adds the layer just above (drawn after) the named one. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        for (Gui.NamedLayer l : layers) if (l.name().equals(id)) throw new IllegalArgumentException("Layer already registered: " + id);
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(other)) {
                layers.add(i + 1, new Gui.NamedLayer(id, layer));
                return;
            }
        }
        throw new IllegalArgumentException("Attempted to order against an unregistered layer: " + other);
    }
}
