// Stand-in for the host class net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: TODO
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen<T> {
}
