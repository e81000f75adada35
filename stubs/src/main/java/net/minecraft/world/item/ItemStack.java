// Stand-in for Minecraft's ItemStack: an item, a count, an optional tag and custom name.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private Component customName;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }

    /** The item, or null for an empty stack. */
    public Item m_41720_() { return m_41619_() ? null : item; }

    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public boolean m_41782_() { return tag != null; }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /**
     * Keeps the name in its own field rather than in the tag under display/Name as Minecraft does,
     * so m_41783_ never shows it and m_41777_ copies it on its own.
     */
    public ItemStack m_41714_(Component name) {
        customName = name;
        return this;
    }

    public Component m_41786_() {
        if (customName != null) return customName;
        return Component.m_237115_(m_41619_() ? "block.minecraft.air" : item.descriptionId());
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        copy.customName = customName;
        return copy;
    }

    public String toString() { return m_41613_() + " " + (m_41619_() ? "air" : item) + (customName == null ? "" : " \"" + customName.getString() + "\""); }
}
