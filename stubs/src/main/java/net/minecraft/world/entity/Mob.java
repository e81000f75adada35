// Stand-in for the host class net.minecraft.world.entity.Mob: TODO
package net.minecraft.world.entity;

public class Mob {
}
