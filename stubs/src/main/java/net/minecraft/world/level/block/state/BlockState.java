// Stand-in for Minecraft's BlockState: only "solid floor block" or "air"; not the real game.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class BlockState {
    public static final BlockState AIR = new BlockState(false), SOLID = new BlockState(true);
    public final boolean solid;

    private BlockState(boolean solid) { this.solid = solid; }

    /** isFaceSturdy: a solid block is a full cube, so every face is sturdy. */
    public boolean m_60783_(Level level, BlockPos pos, Direction face) { return solid; }
}
