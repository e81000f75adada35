// Stand-in for Minecraft's ChestMenu: rows of nine container slots above the player's 27 + 9 inventory slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i));
        for (int i = 9; i < 36; i++) addSlot(new Slot(playerInventory, i));
        for (int i = 0; i < 9; i++) addSlot(new Slot(playerInventory, i));
    }

    public boolean m_6875_(Player player) { return true; }

    /** Shift-click moving between the chest and the player's inventory is not modelled: nothing moves. */
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
