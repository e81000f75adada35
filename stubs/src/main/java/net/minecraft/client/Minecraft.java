// Stand-in for Minecraft's client: a singleton holding the client player, open screen, game mode, textures, class-path resources and a 427x240 GUI window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.texture.TextureManager;
import java.util.Optional;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The client's player; in this one-process game it is the logged-in server player itself. */
    public Player f_91074_;
    public Screen f_91080_;
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public final Font font = new Font();
    private final Window window = new Window(427, 240);
    private final TextureManager textureManager = new TextureManager();
    /** Reads assets/<namespace>/<path> from the class path. */
    private final ResourceManager resourceManager = location -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + location.m_135827_() + "/" + location.m_135815_())).map(url -> new Resource(url::openStream));

    public static Minecraft m_91087_() { return INSTANCE; }

    public TextureManager m_91097_() { return textureManager; }
    public ResourceManager m_91098_() { return resourceManager; }
    public Window m_91268_() { return window; }

    /** Shows a screen (null closes the current one) and initialises it with the window's GUI size. */
    public void setScreen(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    /** Draws the current screen (if any) into a new window-sized image; save it with GuiGraphics.saveTo. */
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }
}
