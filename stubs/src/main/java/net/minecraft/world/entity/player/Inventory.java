// Stand-in for the host class net.minecraft.world.entity.player.Inventory: TODO
package net.minecraft.world.entity.player;

public class Inventory {
}
