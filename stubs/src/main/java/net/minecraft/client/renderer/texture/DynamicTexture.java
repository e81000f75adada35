// Stand-in for Minecraft's DynamicTexture: a texture over a NativeImage, with its blur/mipmap filter; nothing is uploaded.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private final NativeImage pixels;
    private boolean blur, mipmap;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    public void m_117960_(boolean blur, boolean mipmap) { this.blur = blur; this.mipmap = mipmap; }

    public NativeImage getPixels() { return pixels; }
    public boolean blur() { return blur; }
    public boolean mipmap() { return mipmap; }

    @Override public void close() { pixels.close(); }
}
