// Stand-in for Minecraft's NativeImage: an RGBA image over a BufferedImage (ImageIO); pixels in Minecraft's ABGR int order.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;
    private boolean closed;

    /**
     * useCalloc is ignored in this stub, whose pixels always start at zero; in Minecraft the flag
     * chooses whether the native pixel memory is zero-filled.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    private NativeImage(BufferedImage image) { this.image = image; }

    public static NativeImage m_85058_(InputStream input) throws IOException {
        BufferedImage read = ImageIO.read(input);
        if (read == null) throw new IOException("Not a readable image");
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(read, 0, 0, null);
        return new NativeImage(argb);
    }

    public int m_84982_() { return image.getWidth(); }
    public int m_85084_() { return image.getHeight(); }

    /** Pixel as 0xAABBGGRR (red in the low byte). */
    public int m_84985_(int x, int y) { return swapRedBlue(image().getRGB(x, y)); }

    public void m_84988_(int x, int y, int abgr) { image().setRGB(x, y, swapRedBlue(abgr)); }

    private static int swapRedBlue(int c) { return (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16); }

    public BufferedImage image() {
        if (closed) throw new IllegalStateException("Image is not allocated.");
        return image;
    }

    public void writeTo(Path file) throws IOException { ImageIO.write(image(), "png", file.toFile()); }

    @Override public void close() { closed = true; }
}
