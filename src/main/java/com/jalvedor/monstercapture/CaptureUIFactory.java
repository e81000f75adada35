/*
 * Supplies the MenuProvider that opens the capture menu, pairing a fixed literal title with a
 * factory that builds CaptureMenu from the window id and the player's inventory.
 */
package com.jalvedor.monstercapture;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Menu provider for the capture menu; the menu is created only for server players.
 */
public final class CaptureUIFactory {
    private CaptureUIFactory() {}

    public static MenuProvider provider() {
        return new MenuProvider() {
            @Override
            public Component m_5446_() {
                // A literal component, not a translation key, so the same text shows for every
                // client language.
                return Component.m_237113_("몬스터 포획");
            }

            @Override
            public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
                // Other Player types get null instead of a menu.
                return player instanceof ServerPlayer ? new CaptureMenu(id, inventory) : null;
            }
        };
    }
}
