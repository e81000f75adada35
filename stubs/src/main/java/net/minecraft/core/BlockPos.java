// Stand-in for the host class net.minecraft.core.BlockPos: TODO
package net.minecraft.core;

public class BlockPos {
}
