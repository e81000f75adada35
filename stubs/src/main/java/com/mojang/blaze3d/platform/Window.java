// Stand-in for Minecraft's Window: a fixed GUI-scaled size (default 427x240, i.e. 854x480 at GUI scale 2).
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;

    public Window(int guiScaledWidth, int guiScaledHeight) { width = guiScaledWidth; height = guiScaledHeight; }

    public int m_85445_() { return width; }
    public int m_85446_() { return height; }
}
