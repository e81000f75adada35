// Stand-in for Minecraft's Direction: the six block faces; not the real game.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
