// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, made from its type's supplier; base values are saved and loaded with the entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    @Nullable public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.computeIfAbsent(attribute, supplier::createInstance);
    }
    public boolean hasAttribute(Holder<Attribute> attribute) { return supplier.hasAttribute(attribute); }
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = getInstance(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.getValue();
    }
    /** Base values by attribute id, saved with the entity ("attributes"). */
    public ListTag save() {
        // Only base values round-trip in this stub; Minecraft's AttributeMap also saves and
        // restores each instance's modifiers.
        ListTag list = new ListTag();
        for (AttributeInstance i : instances.values()) {
            if (i == null) continue;
            CompoundTag tag = new CompoundTag();
            tag.putString("id", i.getAttribute().unwrapKey().orElseThrow().location().toString());
            tag.putDouble("base", i.getBaseValue());
            list.add(tag);
        }
        return list;
    }
    public void load(ListTag list) {
        for (int n = 0; n < list.size(); n++) {
            CompoundTag tag = list.getCompound(n);
            // Unknown ids are skipped with no warning, unlike Minecraft, which logs them.
            BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse(tag.getString("id"))).map(this::getInstance)
                    .ifPresent(i -> i.setBaseValue(tag.getDouble("base")));
        }
    }
    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance i = getInstance(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.getBaseValue();
    }
}
