// Stand-in for the host class net.minecraftforge.event.entity.living.LivingDeathEvent: TODO
package net.minecraftforge.event.entity.living;

public class LivingDeathEvent {
}
