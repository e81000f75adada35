// Stand-in for Minecraft's GuiGraphics: draws fills and text (cells as wide as the Font's advances) into a BufferedImage that can be saved as a PNG.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private static boolean glyphsFailed;
    private final BufferedImage image;
    private final Graphics2D g;

    /** A canvas of the given GUI size, starting opaque black. */
    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
    }

    public BufferedImage image() { return image; }

    public void saveTo(Path file) throws IOException { ImageIO.write(image, "png", file.toFile()); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) { m_280137_(font, text.getString(), centerX, y, color); }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** Returns the x after the text (plus 1 with a shadow), as the game does. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) drawText(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        drawText(text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    private void drawText(String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        int[] cps = text.codePoints().toArray();
        for (int i = 0, cx = x; i < cps.length; cx += Font.advance(cps[i++])) {
            if (cps[i] == ' ') continue;
            if (!glyphsFailed) {
                try {
                    g.setFont(GLYPHS);
                    // The monospaced glyph is centred on the character's advance.
                    g.drawString(new String(cps, i, 1), cx + (Font.advance(cps[i]) - 6) / 2, y + 7);
                    continue;
                } catch (Throwable noFonts) {
                    glyphsFailed = true;
                }
            }
            g.fillRect(cx, y, Font.advance(cps[i]) - 1, 7);
        }
    }
}
