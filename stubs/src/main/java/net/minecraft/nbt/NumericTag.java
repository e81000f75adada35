// Stand-in for Minecraft's numeric NBT tags (byte 1, short 2, int 3, long 4, float 5, double 6) in one class; not the real game.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NumericTag implements Tag {
    private final byte id;
    public final Number value;

    /**
     * Keeps the value unnarrowed: NumericTag(1, 300) gives intValue 300 until written and read
     * back as the byte 44; the game's ByteTag holds 44 at once.
     */
    public NumericTag(int id, Number value) { this.id = (byte) id; this.value = value; }

    public byte id() { return id; }
    public NumericTag m_6426_() { return this; }
    public String toString() { return String.valueOf(value); }

    public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    static NumericTag read(byte id, DataInput in) throws IOException {
        return new NumericTag(id, switch (id) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            default -> throw new IOException("unknown tag type " + id);
        });
    }
}
