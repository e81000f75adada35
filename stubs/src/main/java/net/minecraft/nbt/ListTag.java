// Stand-in for Minecraft's ListTag (type 9): a list of tags whose element type is its first element's; not the real game.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public byte elementType() { return items.isEmpty() ? 0 : items.get(0).id(); }

    public Tag get(int i) { return items.get(i); }
    public int size() { return items.size(); }
    public Tag set(int i, Tag t) { return items.set(i, t); }
    /**
     * Accepts any tag type, so types can mix; the game's ListTag throws
     * UnsupportedOperationException when an added tag's type differs from the list's.
     */
    public void add(int i, Tag t) { items.add(i, t); }
    public Tag remove(int i) { return items.remove(i); }

    public String m_128778_(int i) { return i < items.size() && items.get(i) instanceof StringTag s ? s.asString() : ""; }

    public byte id() { return 9; }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : items) copy.add(t.m_6426_());
        return copy;
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(items.size());
        for (Tag t : items) t.write(out);
    }

    static ListTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < n; i++) list.add(Tag.read(type, in));
        return list;
    }
}
