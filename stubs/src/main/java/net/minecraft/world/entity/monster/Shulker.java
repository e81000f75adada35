// Stand-in for the host class net.minecraft.world.entity.monster.Shulker: TODO
package net.minecraft.world.entity.monster;

public class Shulker {
}
