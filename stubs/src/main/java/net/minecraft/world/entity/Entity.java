// Stand-in for the host class net.minecraft.world.entity.Entity: TODO
package net.minecraft.world.entity;

public class Entity {
}
