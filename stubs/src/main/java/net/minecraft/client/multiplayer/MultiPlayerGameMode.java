// Stand-in for Minecraft's MultiPlayerGameMode: a slot click on the client's open menu is handed to the linked server menu (NetworkHooks), which syncs back.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraftforge.network.NetworkHooks;

public class MultiPlayerGameMode {
    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) {
        NetworkHooks.clickOnServer(containerId, slotId, button, clickType);
    }
}
