// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes tags of mixed types, unlike Minecraft's ListTag, which refuses an element whose type
 * differs from the list's.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return TAG_LIST; }

    @Override public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : this) c.add(t.copy());
        return c;
    }

    @Override public String getAsString() { return toString(); }

    public CompoundTag getCompound(int i) { return get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    public double getDouble(int i) { return get(i) instanceof NumericTag n ? n.getAsDouble() : 0.0; }

    public String getString(int i) { return get(i) instanceof StringTag s ? s.value() : ""; }
}
