// Stand-in for the host class net.minecraft.world.entity.player.Player: TODO
package net.minecraft.world.entity.player;

public class Player {
}
