// Stand-in for the host class net.minecraft.world.inventory.MenuType: TODO
package net.minecraft.world.inventory;

public class MenuType<T> {
}
