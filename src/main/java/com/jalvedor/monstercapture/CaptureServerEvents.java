/*
 * Forge event handlers that run server-side. At server start and at each login, the player's
 * storage cell is kept loaded and the orb-loss watch flag is set. At the end of each server tick
 * the handler checks orb inventories, counts down the ally-sync windows that follow each login,
 * and every 10 ticks refreshes any open CaptureMenu. The state persists in static fields between
 * ticks: a tick counter and a map of players still waiting for visual syncs.
 */
package com.jalvedor.monstercapture;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CaptureServerEvents {
    private static final int UI_REFRESH_INTERVAL = 10;
    /**
     * Counts tick ends; it is never reset and is only read modulo UI_REFRESH_INTERVAL.
     */
    private static int ticker;

    private CaptureServerEvents() {
    }
    private static final int VISUAL_SYNC_DELAY_TICKS = 5;
    /**
     * Maps a player UUID to the ticks left in that player's sync window.
     */
    private static final Map<UUID, Integer> PENDING_VISUAL_SYNC = new HashMap<>();
    private static final int VISUAL_SYNC_WINDOW_TICKS = 40;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            CaptureStorage.keepPlayerCellLoaded(player);
            player.getPersistentData().m_128379_(CaptureTags.ORB_LOSS_WATCH_ACTIVE, true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handling only the END phase makes the work run once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        processPendingVisualSync(event.getServer());
        processOrbInventory(event.getServer());

        ticker++;
        // Menus refresh when the counter is 10, 20, 30 and so on.
        if (ticker % UI_REFRESH_INTERVAL != 0) {
            return;
        }

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            if (player.f_36096_ instanceof CaptureMenu menu) {
                menu.refresh(player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CaptureStorage.keepPlayerCellLoaded(player);
            player.getPersistentData().m_128379_(CaptureTags.ORB_LOSS_WATCH_ACTIVE, true);
            // A new login restarts the 40-tick window for that player.
            PENDING_VISUAL_SYNC.put(player.m_20148_(), VISUAL_SYNC_WINDOW_TICKS);
        }
    }

    // Recalls all active allies once a player no longer carries a capture orb.
    private static void processOrbInventory(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            var data = player.getPersistentData();
            // The flag makes the recall fire once per loss: holding an orb sets it, and the first
            // tick without one clears it and recalls. Because start and login also set it, a
            // player who arrives without an orb is recalled on the next tick.
            if (CaptureEvents.hasCaptureOrb(player)) {
                data.m_128379_(CaptureTags.ORB_LOSS_WATCH_ACTIVE, true);
            } else if (data.m_128471_(CaptureTags.ORB_LOSS_WATCH_ACTIVE)) {
                data.m_128379_(CaptureTags.ORB_LOSS_WATCH_ACTIVE, false);
                CaptureService.recallAll(player);
            }
        }
    }

    // After login, resends the ally list every few ticks for a short window.
    private static void processPendingVisualSync(MinecraftServer server) {
        // Example: the count starts at 40 and drops by one each tick; a sync is sent at 35, 30,
        // 25, 20, 15, 10 and 5, which is seven times, and the entry is removed when the count
        // reaches 0.
        if (PENDING_VISUAL_SYNC.isEmpty()) {
            return;
        }

        var iterator = PENDING_VISUAL_SYNC.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            ServerPlayer target = null;
            // Each pending entry is matched against the online players by a linear search.
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (player.m_20148_().equals(entry.getKey())) {
                    target = player;
                    break;
                }
            }

            if (target == null) {
                // A player who has gone offline is dropped through the iterator, so removing
                // during the loop stays valid.
                iterator.remove();
                continue;
            }

            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                iterator.remove();
                continue;
            }
            entry.setValue(remaining);
            if (remaining % VISUAL_SYNC_DELAY_TICKS == 0) {
                CaptureNetwork.syncAllActiveAllies(target);
            }
        }
    }
}
