// Stand-in for Minecraft's BlockPos: an immutable integer block position; not the real game.
package net.minecraft.core;

public final class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }


    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    public int hashCode() { return (x * 31 + y) * 31 + z; }
    /**
     * Prints BlockPos[x, y, z]; the game's BlockPos prints BlockPos{x=…, y=…, z=…}.
     */
    public String toString() { return "BlockPos[" + x + ", " + y + ", " + z + "]"; }
}
