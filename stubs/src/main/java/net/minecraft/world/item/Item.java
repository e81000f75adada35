// Stand-in for Minecraft's Item: an item kind with its stack size and rarity, and its use action.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
    }

    public Item m_5456_() { return this; }

    public int maxStackSize() { return maxStackSize; }

    public Rarity rarity() { return rarity; }

    /** "item.<namespace>.<path>" from the item's registry id. */
    public String descriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.m_7981_(this);
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Using a plain item does nothing and leaves the held stack as it is. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19090_(player.m_21120_(hand), level.f_46443_);
    }

    public String toString() { return String.valueOf(ForgeRegistries.ITEMS.m_7981_(this)); }

    public static class Properties {
        private int maxStackSize = 64;
        private Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int size) { maxStackSize = size; return this; }

        public Properties m_41497_(Rarity r) { rarity = r; return this; }
    }
}
