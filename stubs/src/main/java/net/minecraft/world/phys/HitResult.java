// Stand-in for the host class net.minecraft.world.phys.HitResult: TODO
package net.minecraft.world.phys;

public class HitResult {
    public static enum Type {}
}
