/*
 * Tests the mod's server-side event handling around players and their capture balls. The first
 * test moves the ball between inventory slots while ticking the server, and checks when all allies
 * are recalled to storage and that a recall happens once per loss. The second checks that a player
 * already holding a ball cannot pick up a second one, though other items are still taken. The
 * third checks that both login and a posted ServerStartedEvent force-load the player's storage
 * chunks and set the orb-loss watch tag. It also checks that ally visuals are resent to the client
 * only on ticks that are multiples of 5.
 */
package com.jalvedor.monstercapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedor.monstercapture.client.ClientAllyVisuals;
import com.jalvedor.monstercapture.item.ModItems;

import example.MonsterCaptureExample;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureServerEventsTest {
    @TempDir
    Path saveDir;

    /**
     * True once the ally's entry has been put back into storage.
     */
    private static boolean stored(Mob ally) {
        return ally.getPersistentData().m_128471_(CaptureTags.STORED);
    }

    @Test
    void losingTheBallRecallsAllAlliesOnceUntilABallIsHeldAgain() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer owner = MonsterCaptureExample.login(server, "OrbKeeper");
        Mob first = CaptureAllyControllerTest.summonAlly(owner, 2.0);
        CaptureAllyControllerTest.summonAlly(owner, -2.0);
        Inventory inventory = owner.m_150109_();
        // Takes the ball that login left in slot 0 and moves it into the off-hand list, so the
        // player still holds one.
        ItemStack ball = inventory.f_35974_.get(0);
        inventory.f_35974_.set(0, ItemStack.f_41583_);
        inventory.f_35976_.set(0, ball);
        server.tick();
        assertFalse(stored(first), "a ball in the off hand is held too");

        // With the ball gone from both places, one tick is enough to store every entry.
        inventory.f_35976_.set(0, ItemStack.f_41583_);
        server.tick();
        assertTrue(CaptureRepository.entries(owner).stream().allMatch(CaptureRepository.Entry::stored));
        // After slot 0 is summoned again, two more ticks leave exactly one active entry. The loss
        // is acted on once, not again on every tick without a ball.
        assertTrue(CaptureService.summon(owner, 0));
        server.tick();
        server.tick();
        assertEquals(1, CaptureRepository.entries(owner).stream().filter(e -> !e.stored()).count(), "recalled once only");

        // Holding a ball in slot 3 for one tick re-arms the watch, so losing it again stores all
        // allies once more.
        inventory.f_35975_.set(3, ball);
        server.tick();
        inventory.f_35975_.set(3, ItemStack.f_41583_);
        server.tick();
        assertTrue(CaptureRepository.entries(owner).stream().allMatch(CaptureRepository.Entry::stored));
    }

    @Test
    void aPlayerHoldingABallLeavesASecondOneOnTheGround() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer player = server.login("Finder");
        ServerLevel level = player.m_284548_();
        ItemEntity first = new ItemEntity(level, 0, 64, 0, new ItemStack(ModItems.MONSTER_CAPTURE_BALL.get()));
        ItemEntity second = new ItemEntity(level, 0, 64, 0, new ItemStack(ModItems.MONSTER_CAPTURE_BALL.get()));
        ItemEntity shard = new ItemEntity(level, 0, 64, 0, new ItemStack(ModItems.DARK_SHARD.get()));
        level.m_7967_(first);
        level.m_7967_(second);
        level.m_7967_(shard);

        // playerTouch returns true when the item is taken. The second ball is refused and stays in
        // the level as the same entity.
        assertTrue(first.playerTouch(player));
        assertFalse(second.playerTouch(player));
        assertSame(second, level.m_8791_(second.m_20148_()));
        assertTrue(shard.playerTouch(player), "other items are picked up as ever");
        // Exactly one capture-ball stack ends up in the player's first inventory list.
        assertEquals(1, player.m_150109_().f_35974_.stream().filter(CaptureEvents::isCaptureOrbStack).count());
    }

    @Test
    void loginKeepsTheStorageCellLoadedArmsTheWatchAndResendsTheAlliesSevenTimes() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer player = MonsterCaptureExample.login(server, "Returner");
        ServerLevel storage = CaptureStorage.get(server);
        BlockPos firstSlot = CaptureStorage.position(player, 0);
        // Slot MAX_CAPACITY - 1 is the last cell, so checking it and slot 0 covers both ends of
        // the player's cells.
        BlockPos lastSlot = CaptureStorage.position(player, CaptureRepository.MAX_CAPACITY - 1);
        // A block coordinate shifted right by 4 is its chunk coordinate, rounding down: x 35 gives
        // chunk 2, and x -1 gives chunk -1.
        assertTrue(storage.isChunkForced(firstSlot.m_123341_() >> 4, firstSlot.m_123343_() >> 4));
        assertTrue(storage.isChunkForced(lastSlot.m_123341_() >> 4, lastSlot.m_123343_() >> 4));
        assertTrue(player.getPersistentData().m_128471_(CaptureTags.ORB_LOSS_WATCH_ACTIVE));

        // Server start does the same for the players online.
        storage.forcedChunks.clear();
        player.getPersistentData().m_128379_(CaptureTags.ORB_LOSS_WATCH_ACTIVE, false);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertTrue(storage.isChunkForced(firstSlot.m_123341_() >> 4, firstSlot.m_123343_() >> 4));
        assertTrue(player.getPersistentData().m_128471_(CaptureTags.ORB_LOSS_WATCH_ACTIVE));

        // Each full resend clears the client's set, which drops a marker put there before every tick.
        UUID marker = UUID.randomUUID();
        int sends = 0;
        // Only multiples of 5 may clear the marker, and 1 to 50 holds ten of them. Seven resends
        // therefore means three of those ticks sent nothing.
        for (int tick = 1; tick <= 50; tick++) {
            // The marker is made active before every tick, so any tick that rebuilds the client's
            // set shows up as the marker missing afterwards.
            CaptureNetwork.syncAllyVisual(player, marker, true);
            server.tick();
            if (!ClientAllyVisuals.isActiveAlly(marker)) {
                sends++;
                assertEquals(0, tick % 5);
            }
        }
        assertEquals(7, sends);
    }
}
