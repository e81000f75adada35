// Stand-in for Minecraft's ChatFormatting: text colours the mod uses, with their RGB; not the real game.
package net.minecraft;

public enum ChatFormatting {
    WHITE(0xFFFFFF);

    public final int color;

    ChatFormatting(int color) { this.color = color; }
}
