// Stand-in for the host class net.minecraft.world.entity.EntityType: TODO
package net.minecraft.world.entity;

public class EntityType<T> {
}
