// Stand-in for the host class net.minecraftforge.common.MinecraftForge: TODO
package net.minecraftforge.common;

public class MinecraftForge {
}
