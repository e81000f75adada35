// Stand-in for the host class net.minecraft.world.level.Level: TODO
package net.minecraft.world.level;

public class Level {
}
