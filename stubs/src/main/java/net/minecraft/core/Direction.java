// Stand-in for the host class net.minecraft.core.Direction: TODO
package net.minecraft.core;

public enum Direction {
}
