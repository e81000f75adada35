// Stand-in for Minecraft's Inventory: 36 main slots (0-8 hotbar), 4 armour, 1 off hand, as one Container; not the real game.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Container slots: 0-35 main, 36-39 armour, 40 off hand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.withSize(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public final Player f_35978_;
    /** The selected hotbar slot (0-8). */
    public int selected;

    public Inventory(Player player) { f_35978_ = player; }

    public ItemStack getSelected() { return f_35974_.get(selected); }

    /** Puts the stack into the first empty main slot; false when there is none. */
    public boolean add(ItemStack stack) {
        int free = -1;
        for (int i = 0; i < f_35974_.size() && free < 0; i++) if (f_35974_.get(i).m_41619_()) free = i;
        if (free < 0) return false;
        f_35974_.set(free, stack);
        return true;
    }

    public int m_6643_() { return 41; }

    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) { if (slot < list.size()) return list.get(slot); slot -= list.size(); }
        return ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) { if (slot < list.size()) { list.set(slot, stack); return; } slot -= list.size(); }
    }

    public void m_6211_() { for (NonNullList<ItemStack> list : compartments) list.replaceAll(s -> ItemStack.f_41583_); }
}
