// Stand-in for the host class net.minecraft.world.entity.NeutralMob: TODO
package net.minecraft.world.entity;

public interface NeutralMob {
}
