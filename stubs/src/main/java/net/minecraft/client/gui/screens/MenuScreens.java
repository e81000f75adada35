// Stand-in for Minecraft's MenuScreens: screen factories per menu type; open(...) builds the registered screen for a client menu copy and shows it.
// Hooks into NetworkHooks (set when this class loads): a client menu copy opened there opens its screen; a closed one closes it.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.NetworkHooks;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> FACTORIES = new HashMap<>();

    static {
        NetworkHooks.clientMenuOpened = (menu, inventory, title) -> open(menu.menuType(), menu, inventory, title);
        NetworkHooks.clientMenuClosed = menu -> {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91080_ instanceof AbstractContainerScreen<?> screen && screen.getMenu() == menu) minecraft.setScreen(null);
        };
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        FACTORIES.put(type, factory);
    }

    /** Opens the screen registered for the menu's type on the client; returns it, or null when no factory is registered. */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen open(MenuType<?> type, M menu, Inventory inventory, Component title) {
        ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) FACTORIES.get(type);
        if (factory == null) return null;
        Screen screen = factory.create(menu, inventory, title);
        Minecraft.m_91087_().setScreen(screen);
        return screen;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
