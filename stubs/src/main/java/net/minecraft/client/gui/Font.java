// Stand-in for Minecraft's Font: fixed metrics, 6 px per character and a 9 px line.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int m_92895_(String text) { return text.codePointCount(0, text.length()) * 6; }
}
