// Stand-in for the host class net.minecraft.world.level.ClipContext: TODO
package net.minecraft.world.level;

public class ClipContext {
    public static enum Block {}
    public static enum Fluid {}
}
