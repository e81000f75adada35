// Stand-in for the host class net.minecraft.client.renderer.RenderType: TODO
package net.minecraft.client.renderer;

public class RenderType {
    public static class CompositeRenderType {}
    public static class CompositeState {}
}
