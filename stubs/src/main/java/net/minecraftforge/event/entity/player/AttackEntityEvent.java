// Stand-in for the host class net.minecraftforge.event.entity.player.AttackEntityEvent: TODO
package net.minecraftforge.event.entity.player;

public class AttackEntityEvent {
}
