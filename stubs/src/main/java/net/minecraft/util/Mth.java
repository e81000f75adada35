// Stand-in for Minecraft's Mth: the clamp/lerp/sqrt helpers the mod calls; not the real game.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}
