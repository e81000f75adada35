// Stand-in for the host class net.minecraft.client.renderer.texture.TextureManager: TODO
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
