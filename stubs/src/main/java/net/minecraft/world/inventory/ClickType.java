// Stand-in for the host class net.minecraft.world.inventory.ClickType: TODO
package net.minecraft.world.inventory;

public enum ClickType {
}
