// Stand-in for the host class net.minecraft.world.SimpleContainer: TODO
package net.minecraft.world;

public class SimpleContainer {
}
