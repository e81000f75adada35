// Stand-in for Minecraft's Slot: one container slot shown in a menu at a screen position.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    public final int containerSlot, x, y;

    public Slot(Container container, int containerSlot, int x, int y) {
        this.f_40218_ = container;
        this.containerSlot = containerSlot;
        this.x = x;
        this.y = y;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(containerSlot); }

    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(containerSlot, stack); }
}
