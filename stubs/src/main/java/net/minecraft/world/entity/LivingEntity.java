// Stand-in for the host class net.minecraft.world.entity.LivingEntity: TODO
package net.minecraft.world.entity;

public class LivingEntity {
}
