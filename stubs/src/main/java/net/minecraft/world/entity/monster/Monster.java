// Stand-in for the host class net.minecraft.world.entity.monster.Monster: TODO
package net.minecraft.world.entity.monster;

public class Monster {
}
