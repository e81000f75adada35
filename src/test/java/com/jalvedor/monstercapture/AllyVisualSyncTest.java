/*
 * Checks what the login burst of ally visuals carries. Two weakened zombies are captured and only
 * one is summoned. The client is first filled with a random UUID, the stored capture and the
 * active one. After the first burst, five ticks after login, only the summoned capture counts as
 * an active ally, so the burst replaces the client's set rather than adding to it.
 */
package com.jalvedor.monstercapture;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedor.monstercapture.client.ClientAllyVisuals;

import example.MonsterCaptureExample;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AllyVisualSyncTest {
    @TempDir
    Path saveDir;

    /** CaptureServerEventsTest counts the login bursts; this checks what a burst carries. */
    @Test
    void aLoginBurstReplacesTheClientsAlliesWithTheOwnersActiveCaptures() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer player = MonsterCaptureExample.login(server, "Alex");
        UUID active = MonsterCaptureExample.spawnZombie(player.m_284548_(), 2.0, 2.0F).m_20148_();
        UUID stored = MonsterCaptureExample.spawnZombie(player.m_284548_(), -2.0, 2.0F).m_20148_();
        player.m_5706_(player.m_284548_().m_8791_(active));
        player.m_5706_(player.m_284548_().m_8791_(stored));
        // The first capture is entry 0, so this summons the zombie whose UUID is held in active.
        CaptureService.summon(player, CaptureRepository.entries(player).get(0).slot());
        UUID stale = UUID.randomUUID();
        // These two packets fill the client's set before the burst, so the assertions below can
        // only pass if the burst clears the stale and stored UUIDs.
        ClientAllyVisuals.apply(new AllyVisualSyncPacket(false, List.of(stale, stored), true));
        ClientAllyVisuals.apply(new AllyVisualSyncPacket(false, List.of(active), false));

        for (int i = 0; i < 5; i++) {
            server.tick(); // the first burst comes 5 ticks after login
        }
        assertTrue(ClientAllyVisuals.isActiveAlly(active));
        assertFalse(ClientAllyVisuals.isActiveAlly(stored));
        assertFalse(ClientAllyVisuals.isActiveAlly(stale));
    }
}
