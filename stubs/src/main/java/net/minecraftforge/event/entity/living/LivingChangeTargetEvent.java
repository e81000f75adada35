// Stand-in for the host class net.minecraftforge.event.entity.living.LivingChangeTargetEvent: TODO
package net.minecraftforge.event.entity.living;

public class LivingChangeTargetEvent {
}
