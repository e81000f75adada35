// Stand-in for the host class net.minecraft.client.renderer.RenderStateShard: TODO
package net.minecraft.client.renderer;

public class RenderStateShard {
    public static class CullStateShard {}
    public static class DepthTestStateShard {}
    public static class EmptyTextureStateShard {}
    public static class LayeringStateShard {}
    public static class LightmapStateShard {}
    public static class OutputStateShard {}
    public static class OverlayStateShard {}
    public static class ShaderStateShard {}
    public static class TextureStateShard {}
    public static class TexturingStateShard {}
    public static class TransparencyStateShard {}
    public static class WriteMaskStateShard {}
}
