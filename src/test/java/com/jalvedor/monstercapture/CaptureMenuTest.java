/*
 * Drives the capture menu through the client, just as a player would. The setup captures two
 * weakened zombies and opens the menu with the ball. Clicks go through the client game mode, and
 * checks read the client's synced copy of the menu. Each capture is one entry: card, action, then
 * info and delete. The bottom row holds previous, status, next, recall-all, refresh and close at
 * slots 48-53. The tests cover summon and recall positions and flags, info text, deletion with
 * summons, pagination of twelve captures, and recall-all. They also cover the ten-tick refresh and
 * the rules for placing a summoned capture.
 */
package com.jalvedor.monstercapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedor.monstercapture.client.ClientAllyVisuals;
import com.jalvedor.monstercapture.client.MonsterCaptureScreen;
import com.jalvedor.monstercapture.item.ModItems;

import example.MonsterCaptureExample;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraftforge.network.NetworkHooks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The capture menu opened with the ball over two stored zombies ("first" with no gravity of its own, "second"). */
class CaptureMenuTest {
    @TempDir
    Path saveDir;
    MinecraftServer server;
    ServerPlayer player;
    ServerLevel overworld, storage;
    Zombie first, second;
    AbstractContainerMenu menu;

    @BeforeEach
    void openWithTwoCaptures() throws Exception {
        MonsterCaptureExample.loadMod();
        server = MonsterCaptureExample.startServer(saveDir);
        player = MonsterCaptureExample.login(server, "Menu");
        // The player stands in block column (0, 0), which the summon checks use as the column the
        // ally must avoid.
        player.m_7678_(0.5, MinecraftServer.FLOOR_Y + 1, 0.5, 0.0F, 0.0F);
        overworld = player.m_284548_();
        storage = CaptureStorage.get(server);
        first = capture(2.0);
        second = capture(-2.0);
        ModItems.MONSTER_CAPTURE_BALL.get().m_7203_(overworld, player, InteractionHand.MAIN_HAND);
        menu = player.f_36096_;
    }

    /**
     * Only positive x sets the zombie's own no-gravity, so "first" (x = 2) has it and "second" (x
     * = -2) does not.
     */
    private Zombie capture(double x) {
        Zombie zombie = MonsterCaptureExample.spawnZombie(overworld, x, 2.0F);
        zombie.m_20242_(x > 0);
        player.m_5706_(zombie);
        return (Zombie) storage.m_8791_(zombie.m_20148_());
    }

    /**
     * Clicks go through the client game mode, so they reach the server menu just as a player's
     * would.
     */
    private void click(int slot) {
        Minecraft.m_91087_().f_91072_.m_171799_(menu.f_38840_, slot, 0, ClickType.PICKUP, player);
    }

    /** The text shown in a slot of the client's copy of the menu ("" when empty). */
    private static String shown(int slot) {
        // The client's copy is read, so the checks see only what was synced to the client.
        var stack = NetworkHooks.clientMenu().m_38853_(slot).m_7993_();
        return stack.m_41619_() ? "" : stack.m_41786_().getString();
    }

    private Entity find(Zombie zombie) {
        // The lookup finds the capture whether it is in storage or in the overworld.
        return CaptureRepository.findById(player, zombie.m_20148_());
    }

    @Test
    void theBallOpensTheMenuListingBothAndCloseClosesIt() {
        assertInstanceOf(CaptureMenu.class, menu);
        MonsterCaptureScreen screen = assertInstanceOf(MonsterCaptureScreen.class, Minecraft.m_91087_().f_91080_);
        assertSame(NetworkHooks.clientMenu(), screen.getMenu());
        // The first entry's card is at slot 0 and its action at 1, the second card is at 5, and
        // slot 49 shows page 1/1 with 2 of 100 captures.
        assertEquals("Zombie [보관 중] | 체력: 2.0 / 20.0", shown(0));
        assertEquals("소환", shown(1));
        assertEquals("Zombie [보관 중] | 체력: 2.0 / 20.0", shown(5));
        assertEquals("페이지 1 / 1 | 포획 수 2 / 100", shown(49));
        assertEquals("", shown(10));

        // Slot 53 closes the menu on both sides and clears the client screen.
        click(53);
        assertNull(player.f_36096_);
        assertNull(NetworkHooks.clientMenu());
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void summonPutsTheCaptureOnTheFloorBesideTheOwnerAndRecallStoresItAgain() {
        click(1);
        Mob summoned = (Mob) find(first);
        assertSame(overworld, summoned.m_9236_());
        assertEquals(MinecraftServer.FLOOR_Y + 1, summoned.m_20186_());
        int dx = (int) Math.floor(summoned.m_20185_()), dz = (int) Math.floor(summoned.m_20189_());
        // The summon spot must lie within 6 blocks on both axes and outside the player's column,
        // so for example dx = 1, dz = 0 passes and dx = dz = 0 fails.
        assertTrue(Math.max(Math.abs(dx), Math.abs(dz)) <= 6 && (dx != 0 || dz != 0), "beside the owner, not in its column");
        assertFalse(summoned.getPersistentData().m_128471_(CaptureTags.STORED));
        assertTrue(summoned.m_20068_(), "its own no-gravity is back");
        assertFalse(summoned.m_21525_() || summoned.m_20147_(), "AI and vulnerability are back");
        // Nine particles are sent, all at the ally's x and z.
        assertEquals(9, overworld.sentParticles.size());
        assertTrue(overworld.sentParticles.stream().allMatch(p -> p.x() == summoned.m_20185_() && p.z() == summoned.m_20189_()));
        assertTrue(ClientAllyVisuals.isActiveAlly(summoned.m_20148_()));
        assertEquals("Zombie [소환 중] | 체력: 2.0 / 20.0", shown(0));
        assertEquals("회수", shown(1));

        click(1);
        Mob stored = (Mob) find(first);
        assertSame(storage, stored.m_9236_());
        BlockPos slot = CaptureStorage.position(player, 0);
        // The recalled zombie stands at slot 0's storage position, with x at the block's centre
        // (+0.5).
        assertEquals(slot.m_123341_() + 0.5, stored.m_20185_());
        assertEquals(slot.m_123342_(), stored.m_20186_());
        assertTrue(stored.getPersistentData().m_128471_(CaptureTags.STORED));
        assertTrue(stored.m_21525_() && stored.m_20147_());
        assertFalse(ClientAllyVisuals.isActiveAlly(stored.m_20148_()));
        assertEquals("소환", shown(1));
    }

    @Test
    void infoShowsNameTypeStateAndHealthOnTheActionBar() {
        click(2);
        assertEquals("Zombie | minecraft:zombie | 보관 중 | 체력: 2.0 / 20.0", player.lastMessage.getString());
        assertTrue(player.lastMessageOnActionBar);
    }

    @Test
    void deleteDiscardsTheCaptureAndItsSummons() {
        // Slot 6 is the second entry's action slot, so this click summons "second" before a summon
        // is tracked for it.
        click(6);
        Mob ally = (Mob) find(second);
        CaptureSummonTracker.beginMobTick(ally);
        Zombie summon = MonsterCaptureExample.spawnZombie(overworld, 4.0, 20.0F);
        CaptureSummonTracker.endMobTick(ally);
        assertTrue(summon.getPersistentData().m_128471_(CaptureTags.SUMMONED));

        // Slot 8 deletes "second", which discards both the ally and its tracked summon. The status
        // then counts 1 capture.
        click(8);
        assertTrue(ally.m_213877_() && summon.m_213877_());
        assertNull(find(second));
        assertEquals("Zombie [보관 중] | 체력: 2.0 / 20.0", shown(0));
        assertEquals("", shown(5));
        assertEquals("페이지 1 / 1 | 포획 수 1 / 100", shown(49));
    }

    @Test
    void refreshShowsNewCapturesAndTwelveMakeTwoPages() {
        // Ten more captures at x = 3 to 12 make 12 in all, but the menu still shows 2 until the
        // refresh click on slot 52.
        for (int i = 0; i < 10; i++) {
            capture(3.0 + i);
        }
        assertEquals("페이지 1 / 1 | 포획 수 2 / 100", shown(49));
        click(52);
        assertEquals("페이지 1 / 2 | 포획 수 12 / 100", shown(49));
        // Slot 37 is row 4's first action (4 × 9 + 1), the 9th entry. Page 1 holds rows 0-4, that
        // is 10 entries, so page 2 holds the last 2.
        assertEquals("소환", shown(37));
        // Previous on the first page and next on the last page both leave the page unchanged.
        click(48);
        assertEquals("페이지 1 / 2 | 포획 수 12 / 100", shown(49));
        click(50);
        click(50);
        assertEquals("페이지 2 / 2 | 포획 수 12 / 100", shown(49));
        assertEquals("소환", shown(6));
        // Slot 9 would be page 2's third card, and it is empty because only entries 11 and 12
        // remain.
        assertEquals("", shown(9));
        click(1);
        assertTrue(shown(0).contains("[소환 중]"));
    }

    @Test
    void recallAllStoresEverySummonedCapture() {
        // Slots 1 and 6 summon both captures, and slot 51 stores them both again.
        click(1);
        click(6);
        assertSame(overworld, find(first).m_9236_());
        assertSame(overworld, find(second).m_9236_());
        click(51);
        assertSame(storage, find(first).m_9236_());
        assertSame(storage, find(second).m_9236_());
        assertEquals("소환", shown(1));
        assertEquals("소환", shown(6));
    }

    @Test
    void openMenusRefreshEveryTenTicks() {
        // The rename goes straight through CaptureService with no click, so only the timed refresh
        // can bring it to the client.
        CaptureService.rename(player, first.m_20148_(), "Rex");
        int ticks = 0;
        while (!shown(0).startsWith("Rex")) {
            server.tick();
            assertTrue(++ticks <= 10, "refreshed within ten ticks");
        }
        CaptureService.rename(player, first.m_20148_(), "Max");
        // Nine ticks after the refresh that showed "Rex", the old name is still shown; the tenth
        // tick shows "Max". This confirms a fixed ten-tick cycle.
        for (int i = 0; i < 9; i++) {
            server.tick();
        }
        assertTrue(shown(0).startsWith("Rex"));
        server.tick();
        assertTrue(shown(0).startsWith("Max"));
    }

    @Test
    void summonPositionRules() {
        // Floating three blocks up: the floor below wins over the nearer free spots in the air.
        player.m_7678_(0.5, MinecraftServer.FLOOR_Y + 4, 0.5, 0.0F, 0.0F);
        click(1);
        assertEquals(MinecraftServer.FLOOR_Y + 1, find(first).m_20186_());

        // Buried in the ground: no free spot within six blocks, so nothing moves and nothing is sent.
        overworld.sentParticles.clear();
        // Ten blocks under the floor there is no free spot. The summon fails: "second" stays
        // stored, no particles are sent and the summon label stays.
        player.m_7678_(0.5, MinecraftServer.FLOOR_Y - 10, 0.5, 0.0F, 0.0F);
        click(6);
        assertSame(storage, find(second).m_9236_());
        assertTrue(find(second).getPersistentData().m_128471_(CaptureTags.STORED));
        assertTrue(overworld.sentParticles.isEmpty());
        assertEquals("소환", shown(6));
    }
}
