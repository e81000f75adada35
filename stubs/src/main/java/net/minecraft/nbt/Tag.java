// Stand-in for Minecraft's NBT Tag: type id (1..6 numbers, 8 string, 9 list, 10 compound, 11 int array), copy, binary write/read; not the real game.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte id();

    Tag m_6426_();

    void write(DataOutput out) throws IOException;

    default String asString() { return toString(); }

    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield new IntArrayTag(a); }
            default -> NumericTag.read(id, in);
        };
    }
}
