// Stand-in for the host class net.minecraft.world.MenuProvider: TODO
package net.minecraft.world;

public interface MenuProvider {
}
