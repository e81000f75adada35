// Stand-in for the host class net.minecraft.client.renderer.entity.RenderLayerParent: TODO
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T, M> {
}
