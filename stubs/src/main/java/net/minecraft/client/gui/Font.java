// Stand-in for Minecraft's Font: the default font's advances (6 px for most characters, narrower for i . l t space ...).
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) { return text.codePoints().map(Font::advance).sum(); }

    /** The horizontal advance of one character, its glyph width plus 1 px. */
    public static int advance(int c) {
        return "!',.:;i|".indexOf(c) >= 0 ? 2 : "`l".indexOf(c) >= 0 ? 3 : " \"It[]".indexOf(c) >= 0 ? 4
                : "()*<>fk{}".indexOf(c) >= 0 ? 5 : c == '@' || c == '~' ? 7 : 6;
    }
}
