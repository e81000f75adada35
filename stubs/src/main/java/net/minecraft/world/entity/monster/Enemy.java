// Stand-in for the host class net.minecraft.world.entity.monster.Enemy: TODO
package net.minecraft.world.entity.monster;

public interface Enemy {
}
