// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with separate write and read positions; not the real game.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FriendlyByteBuf {
    private byte[] bytes;
    private int writeIndex, readIndex;

    public FriendlyByteBuf() { this(new byte[0]); }

    public FriendlyByteBuf(byte[] data) { bytes = data.clone(); writeIndex = data.length; }

    public int readableBytes() { return writeIndex - readIndex; }

    public FriendlyByteBuf writeByte(int b) {
        if (writeIndex == bytes.length) bytes = Arrays.copyOf(bytes, Math.max(16, bytes.length * 2));
        bytes[writeIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return bytes[readIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeLong(long v) { for (int s = 56; s >= 0; s -= 8) writeByte((int) (v >>> s)); return this; }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = v << 8 | readByte() & 0xFF;
        return v;
    }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }

    public int m_130242_() {
        int v = 0;
        // Keeps reading while the high bit is set, with no length cap; the game throws once a
        // VarInt runs past five bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf m_130077_(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Throws IllegalArgumentException here and IllegalStateException in the reader below,
        // where the game uses Netty's EncoderException and DecoderException.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] utf = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        for (byte b : utf) writeByte(b);
        return this;
    }

    public String m_130136_(int maxLength) {
        int n = m_130242_();
        if (n > maxLength * 4 || n > readableBytes()) throw new IllegalStateException("String of " + n + " bytes is too long or cut off");
        String s = new String(bytes, readIndex, n, StandardCharsets.UTF_8);
        readIndex += n;
        if (s.length() > maxLength) throw new IllegalStateException("String too long (" + s.length() + " > " + maxLength + ")");
        return s;
    }
}
