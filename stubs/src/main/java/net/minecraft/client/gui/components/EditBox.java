// Stand-in for Minecraft's EditBox: a one-line text field; typing inserts at the cursor (up to the max length), backspace/delete/arrows/home/end edit.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike the game's EditBox, this one has no text selection, clipboard or word shortcuts, no
 * horizontal scrolling, no cursor blink and no change responder, and setting the text applies no
 * filter.
 */
public class EditBox {
    private final Font font;
    private final int x, y, width, height;
    private String value = "";
    private int maxLength = 32, cursor;
    private boolean bordered = true, canLoseFocus = true, focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font; this.x = x; this.y = y; this.width = width; this.height = height;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94201_();
    }

    public String m_94155_() { return value; }

    public void m_94199_(int max) {
        maxLength = max;
        if (value.length() > max) m_94144_(value);
    }

    public void m_94182_(boolean bordered) { this.bordered = bordered; }
    public void m_94190_(boolean canLoseFocus) { this.canLoseFocus = canLoseFocus; }
    public void m_93692_(boolean focused) { this.focused = focused; }
    public void m_94201_() { cursor = value.length(); }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (canLoseFocus) focused = inside;
        return focused && inside && button == 0;
    }

    public boolean m_5534_(char c, int modifiers) {
        if (!focused || c < ' ' || c == 127 || c == '\u00a7' || value.length() >= maxLength) return false;
        value = value.substring(0, cursor) + c + value.substring(cursor);
        cursor++;
        return true;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;
        switch (keyCode) {
            case 259 -> { if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; } }
            case 261 -> { if (cursor < value.length()) value = value.substring(0, cursor) + value.substring(cursor + 1); }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        }
        int tx = bordered ? x + 4 : x, ty = bordered ? y + (height - 8) / 2 : y;
        graphics.m_280056_(font, value, tx, ty, 0xE0E0E0, true);
        if (focused) {
            int cx = tx + font.m_92895_(value.substring(0, cursor));
            graphics.m_280509_(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }
}
