// Stand-in for Minecraft's GlobalPos: a dimension plus a block position (the mod only names the class reflectively); not the real game.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {}
