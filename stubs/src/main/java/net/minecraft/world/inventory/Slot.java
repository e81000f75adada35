// Stand-in for Minecraft's Slot: one slot of a container as shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    public final int containerSlot;

    public Slot(Container container, int containerSlot) {
        this.f_40218_ = container;
        this.containerSlot = containerSlot;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(containerSlot); }

    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(containerSlot, stack); }
}
