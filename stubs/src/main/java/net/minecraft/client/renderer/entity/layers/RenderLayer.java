// Stand-in for the host class net.minecraft.client.renderer.entity.layers.RenderLayer: TODO
package net.minecraft.client.renderer.entity.layers;

public class RenderLayer<T, M> {
}
