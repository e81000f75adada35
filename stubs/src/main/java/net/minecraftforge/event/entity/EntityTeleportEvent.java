// Stand-in for the host class net.minecraftforge.event.entity.EntityTeleportEvent: TODO
package net.minecraftforge.event.entity;

public class EntityTeleportEvent {
}
