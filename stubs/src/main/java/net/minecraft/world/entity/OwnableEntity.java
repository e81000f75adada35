// Stand-in for the host class net.minecraft.world.entity.OwnableEntity: TODO
package net.minecraft.world.entity;

public interface OwnableEntity {
}
