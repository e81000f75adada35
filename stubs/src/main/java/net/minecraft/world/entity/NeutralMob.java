// Stand-in for Minecraft's NeutralMob: marks mobs that only attack when angered; not the real game.
package net.minecraft.world.entity;

public interface NeutralMob {
}
