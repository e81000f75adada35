// Stand-in for the host class net.minecraftforge.event.entity.EntityJoinLevelEvent: TODO
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent {
}
