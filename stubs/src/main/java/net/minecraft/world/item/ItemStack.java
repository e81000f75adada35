// Stand-in for the host class net.minecraft.world.item.ItemStack: TODO
package net.minecraft.world.item;

public class ItemStack {
}
