// Stand-in for the host class net.minecraft.world.item.CreativeModeTab: TODO
package net.minecraft.world.item;

public class CreativeModeTab {
}
