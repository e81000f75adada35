// Stand-in for the host class net.minecraft.world.inventory.ChestMenu: TODO
package net.minecraft.world.inventory;

public class ChestMenu {
}
