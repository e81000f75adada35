// Stand-in for the host class net.minecraft.world.inventory.AbstractContainerMenu: TODO
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
}
