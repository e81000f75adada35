// Stand-in for the host class net.minecraft.client.renderer.MultiBufferSource: TODO
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
