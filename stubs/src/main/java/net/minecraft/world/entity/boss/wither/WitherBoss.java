// Stand-in for the host class net.minecraft.world.entity.boss.wither.WitherBoss: TODO
package net.minecraft.world.entity.boss.wither;

public class WitherBoss {
}
