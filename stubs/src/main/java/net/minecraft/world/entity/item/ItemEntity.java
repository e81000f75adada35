// Stand-in for Minecraft's ItemEntity: an item stack lying in the world that players pick up; not the real game.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.stack = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return stack; }

    /** A player touches the item: EntityItemPickupEvent, then (not cancelled and room left) it goes to the inventory and the entity is removed. */
    public boolean playerTouch(Player player) {
        if (m_213877_() || MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return false;
        if (!player.m_150109_().add(stack)) return false;
        m_146870_();
        return true;
    }
}
