// Stand-in for Minecraft's AbstractContainerMenu: slots, carried stack, clicks, and syncing slots to the client's copy.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> menuType() {
        if (menuType == null) throw new UnsupportedOperationException("menu has no type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public ItemStack m_142621_() { return carried; }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** PICKUP swaps the carried stack with the slot's; QUICK_MOVE runs quickMoveStack; other clicks do nothing here. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        if (clickType == ClickType.QUICK_MOVE) {
            m_7648_(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            Slot slot = f_38839_.get(slotId);
            ItemStack inSlot = slot.m_7993_();
            slot.m_5852_(carried);
            carried = inSlot;
        }
    }

    /** Copies every slot stack and the carried stack to the linked client copy, if one is open. */
    public void m_38946_() {
        AbstractContainerMenu copy = NetworkHooks.clientCopyOf(this);
        if (copy == null) return;
        for (int i = 0; i < f_38839_.size(); i++) {
            Slot from = f_38839_.get(i), to = copy.f_38839_.get(i);
            if (from.f_40218_ != to.f_40218_) to.m_5852_(from.m_7993_().m_41777_());
        }
        copy.carried = carried.m_41777_();
    }

    public void m_6877_(Player player) {
        NetworkHooks.menuRemoved(this);
    }
}
