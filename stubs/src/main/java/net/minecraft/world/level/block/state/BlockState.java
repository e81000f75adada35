// Stand-in for the host class net.minecraft.world.level.block.state.BlockState: TODO
package net.minecraft.world.level.block.state;

public class BlockState {
}
