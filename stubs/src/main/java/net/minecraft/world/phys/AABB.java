// Stand-in for the host class net.minecraft.world.phys.AABB: TODO
package net.minecraft.world.phys;

public class AABB {
}
