// Stand-in for the host class net.minecraftforge.event.entity.living.LivingAttackEvent: TODO
package net.minecraftforge.event.entity.living;

public class LivingAttackEvent {
}
