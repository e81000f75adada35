// Stand-in for Minecraft's IntArrayTag (type 11), used for UUIDs; not the real game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
    public final int[] value;

    public IntArrayTag(int[] value) { this.value = value; }

    public byte id() { return 11; }
    public IntArrayTag m_6426_() { return new IntArrayTag(value.clone()); }
    public String toString() { return Arrays.toString(value); }

    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }
}
