// Stand-in for the host class net.minecraft.world.entity.projectile.Projectile: TODO
package net.minecraft.world.entity.projectile;

public class Projectile {
}
