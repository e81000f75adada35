// Stand-in for Forge's EntityTeleportEvent: posted before an entity teleports, cancel stops it; not the real Forge.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityTeleportEvent extends EntityEvent {
    private final double targetX, targetY, targetZ;

    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
        this.targetX = targetX; this.targetY = targetY; this.targetZ = targetZ;
    }

    public Vec3 getTarget() { return new Vec3(targetX, targetY, targetZ); }
}
