// Stand-in for Forge's EntityItemPickupEvent: posted when a player touches an item on the ground, cancel leaves it there; not the real Forge.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityItemPickupEvent extends PlayerEvent {
    private final ItemEntity item;

    public EntityItemPickupEvent(Player player, ItemEntity item) { super(player); this.item = item; }

    public ItemEntity getItem() { return item; }
}
