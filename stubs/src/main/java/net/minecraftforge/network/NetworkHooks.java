// Stand-in for Forge's NetworkHooks: opens a menu on the server and its linked copy and screen on this process's one client.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.Level;

public final class NetworkHooks {
    /** Client side: opens the screen for a client menu copy (the client's MenuScreens sets this). */
    public interface ClientMenuOpener { void open(AbstractContainerMenu clientMenu, Inventory inventory, Component title); }

    public static ClientMenuOpener clientMenuOpened;
    /** Client side: closes the screen of a client menu copy whose server menu was closed. */
    public static java.util.function.Consumer<AbstractContainerMenu> clientMenuClosed;

    private static int containerCounter;
    private static AbstractContainerMenu serverMenu, clientMenu;
    private static ServerPlayer serverPlayer;

    private NetworkHooks() {}

    /** The client's local player (Minecraft.f_91074_); null when the client is not connected. */
    public static Player localPlayer() { return Minecraft.m_91087_().f_91074_; }

    /** The server player the client plays as, or null when the server side of it is not known. */
    public static ServerPlayer connectedServerPlayer() {
        Player local = localPlayer();
        if (local instanceof ServerPlayer sp) return sp;
        return local != null && serverPlayer != null && serverPlayer.m_20148_().equals(local.m_20148_()) ? serverPlayer : null;
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        if (player.f_36096_ != null) player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        Player local = localPlayer();
        if (local == null || !local.m_20148_().equals(player.m_20148_())) return;
        // The client builds its copy through the menu type's factory, for its own player in a client-side level
        // (f_46443_), as the game's client does, then receives the full contents.
        Level level = player.m_9236_();
        Inventory clientInventory = new Player(new Level(level.m_46472_(), true, level.floorY, level.m_46469_()), player.m_20148_(), player.getScoreboardName()).m_150109_();
        AbstractContainerMenu copy = menu.menuType().create(containerCounter, clientInventory, new FriendlyByteBuf());
        serverMenu = menu;
        clientMenu = copy;
        serverPlayer = player;
        menu.m_38946_();
        if (clientMenuOpened != null) clientMenuOpened.open(copy, clientInventory, provider.m_5446_());
    }

    /** The client copy linked to this server menu, or null. */
    public static AbstractContainerMenu clientCopyOf(AbstractContainerMenu menu) {
        return menu == serverMenu ? clientMenu : null;
    }

    /** The menu the client has open, or null. */
    public static AbstractContainerMenu clientMenu() { return clientMenu; }

    /** Called when a server menu is removed: the client copy and its screen close. */
    public static void menuRemoved(AbstractContainerMenu menu) {
        if (menu != serverMenu) return;
        AbstractContainerMenu copy = clientMenu;
        serverMenu = clientMenu = null;
        if (clientMenuClosed != null) clientMenuClosed.accept(copy);
    }

    /** A slot click sent by the client for its open menu: runs the server menu's click and syncs the result back. */
    public static void clickOnServer(int containerId, int slotId, int button, ClickType type) {
        if (clientMenu == null || clientMenu.f_38840_ != containerId || serverPlayer.f_36096_ != serverMenu) return;
        AbstractContainerMenu menu = serverMenu;
        menu.m_150399_(slotId, button, type, serverPlayer);
        menu.m_38946_();
    }
}
