// Stand-in for the host class net.minecraft.world.level.ItemLike: TODO
package net.minecraft.world.level;

public interface ItemLike {
}
