// Stand-in for Minecraft's RangedAttribute: an Attribute with min/max.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) { super(descriptionId, defaultValue, min, max); }
}
