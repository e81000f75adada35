// Stand-in for Minecraft's ParticleTypes: the particles the mod shows (named after how CaptureEffects uses them); not the real game.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final SimpleParticleType f_123762_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123765_ = new SimpleParticleType("ink");
    public static final SimpleParticleType f_235898_ = new SimpleParticleType("sculk_soul");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchant");
}
