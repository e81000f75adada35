// Stand-in for Minecraft's ParticleOptions: what a level is asked to show as particles; not the real game.
package net.minecraft.core.particles;

public interface ParticleOptions {}
