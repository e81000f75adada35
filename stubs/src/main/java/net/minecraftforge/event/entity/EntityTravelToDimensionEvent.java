// Stand-in for Forge's EntityTravelToDimensionEvent: posted before an entity changes dimension, cancel stops it; not the real Forge.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityTravelToDimensionEvent extends EntityEvent {
    public EntityTravelToDimensionEvent(Entity entity) { super(entity); }
}
