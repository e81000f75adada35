// Stand-in for the host class net.minecraft.core.GlobalPos: TODO
package net.minecraft.core;

public class GlobalPos {
}
