// Stand-in for Minecraft's StringTag (type 8): an immutable string value; not the real game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    public byte id() { return 8; }
    public StringTag m_6426_() { return this; }
    public String asString() { return value; }
    public String toString() { return '"' + value + '"'; }
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }
}
