/*
 * Drives the capture screen as a player would, with mouse clicks at fixed window coordinates and
 * key codes, and checks what each action did to the captures kept on the server. Before each test
 * a new server and player capture two zombies and use the ball, which opens the screen every test
 * works on. Card text is read from the menu's slots while stored names come from capture storage,
 * so a rename is checked on both sides. The last test loads the JEI plugin and checks the GUI area
 * the screen reports.
 */
package com.jalvedor.monstercapture.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedor.monstercapture.CaptureRepository;
import com.jalvedor.monstercapture.CaptureStorage;
import com.jalvedor.monstercapture.item.ModItems;

import example.MonsterCaptureExample;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.library.load.PluginLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The screen in the stand-in's 427x240 GUI window: the panel's left edge is 33, its top 0, card 0 at (38, 41), card 1 at (215, 41). */
class MonsterCaptureScreenTest {
    @TempDir
    Path saveDir;
    MinecraftServer server;
    ServerPlayer player;
    MonsterCaptureScreen screen;

    /** Two weakened zombies captured, then the capture menu opened with the ball, as a player does. */
    @BeforeEach
    void openWithTwoCaptures() throws Exception {
        MonsterCaptureExample.loadMod();
        server = MonsterCaptureExample.startServer(saveDir);
        player = MonsterCaptureExample.login(server, "Steve");
        player.m_5706_(MonsterCaptureExample.spawnZombie(player.m_284548_(), 2.0, 2.0F));
        player.m_5706_(MonsterCaptureExample.spawnZombie(player.m_284548_(), -2.0, 1.0F));
        ModItems.MONSTER_CAPTURE_BALL.get().m_7203_(player.m_284548_(), player, InteractionHand.MAIN_HAND);
        // The cast makes setup fail with ClassCastException if a different screen is open after
        // the ball is used.
        screen = (MonsterCaptureScreen) Minecraft.m_91087_().f_91080_;
    }

    private String card(int slot) {
        // Reads the text of the item in a menu slot, which the screen shows as a card; as the
        // checks use them, card 0 is slot 0 and card 1 is slot 5.
        return screen.getMenu().f_38839_.get(slot).m_7993_().m_41786_().getString();
    }

    private String storedName(int entry) {
        // The entry's id fetches the entity from storage, so this is the name saved on the server,
        // not the one shown on a card.
        UUID id = CaptureRepository.entries(player).get(entry).entityId();
        return CaptureStorage.get(server).m_8791_(id).getPersistentData().m_128461_("monster_capture_display_name");
    }

    private void type(String text) {
        // Sends the text one character at a time, the way the screen receives typed input.
        text.chars().forEach(c -> screen.m_5534_((char) c, 0));
    }

    @Test
    void renameThroughTheDialogRenamesTheCaptureOnTheServer() {
        assertTrue(card(0).startsWith("Zombie [") && card(5).startsWith("Zombie ["), card(0) + " / " + card(5));
        screen.m_6375_(50, 47, 0); // card 0's name opens the dialog, filled with "Zombie"
        screen.m_7933_(256, 0, 0); // Escape closes only the dialog
        assertSame(screen, Minecraft.m_91087_().f_91080_);

        screen.m_6375_(50, 47, 0);
        for (int i = 0; i < 6; i++) {
            // Six presses of 259, one per letter of the prefilled "Zombie", must empty the box, or
            // the name checked at the end would not match.
            screen.m_7933_(259, 0, 0);
        }
        type("   ");
        screen.m_7933_(257, 0, 0); // a blank name sends nothing and keeps the dialog open
        assertEquals("Zombie", storedName(0));
        for (int i = 0; i < 3; i++) {
            // The dialog stayed open, so three more presses remove the three typed spaces before
            // the long name goes in.
            screen.m_7933_(259, 0, 0);
        }
        type("A".repeat(20) + "B".repeat(20)); // the box takes 32 characters
        screen.m_7933_(257, 0, 0);
        assertEquals("A".repeat(20) + "B".repeat(12), storedName(0));

        screen.m_6375_(227, 47, 0); // card 1's name
        for (int i = 0; i < 6; i++) {
            screen.m_7933_(259, 0, 0);
        }
        // Spaces around the name are trimmed before it is stored, so "  Rex  " is saved as "Rex".
        type("  Rex  ");
        screen.m_6375_(140, 150, 0); // Save
        assertEquals("Rex", storedName(1));
        for (int i = 0; i < 10; i++) {
            server.tick(); // open menus refresh every 10 ticks
        }
        // The cards are checked only after the ticks, once the refresh has rebuilt them; the
        // 32-character name is shown in full.
        assertTrue(card(0).startsWith("A".repeat(20) + "B".repeat(12) + " [") && card(5).startsWith("Rex ["), card(0) + " / " + card(5));
    }

    @Test
    void deleteAsksFirstAndSummonSendsTheActionSlot() {
        UUID first = CaptureRepository.entries(player).get(0).entityId();
        screen.m_6375_(165, 50, 0); // card 0's Delete only asks
        screen.m_6375_(230, 140, 0); // Cancel
        // Cancel leaves both captures in place.
        assertEquals(2, CaptureRepository.entries(player).size());
        screen.m_6375_(165, 50, 0);
        screen.m_6375_(140, 140, 0); // Confirm sends the delete slot
        List<CaptureRepository.Entry> left = CaptureRepository.entries(player);
        assertEquals(1, left.size());
        // The capture left is not the first one, so Delete acted on card 0.
        assertFalse(left.get(0).entityId().equals(first));

        UUID second = left.get(0).entityId();
        screen.m_6375_(120, 50, 0); // Summon sends the action slot: the capture comes out
        // While summoned, the entry keeps its id and its stored flag turns false.
        assertEquals(List.of(second, false), List.of(CaptureRepository.entries(player).get(0).entityId(), CaptureRepository.entries(player).get(0).stored()));
        // The card's text gains the marker shown while the capture is out.
        assertTrue(card(0).contains("[소환 중]"), card(0));
        screen.m_6375_(120, 50, 0); // the same button now recalls
        // A second click puts the capture back into storage.
        assertTrue(CaptureRepository.entries(player).get(0).stored());
    }

    @Test
    void jeiFindsThePluginAndKeepsClearOfTheWholeWindow() throws Exception {
        // Of the two classes passed, exactly one must be taken as a plugin.
        PluginLoader jei = new PluginLoader(MonsterCaptureScreen.class, MonsterCaptureJeiPlugin.class);
        assertEquals(1, jei.plugins.size());
        IGuiProperties properties = jei.getGuiProperties(screen);
        // The handler reports the whole 427x240 window from 0,0 as the GUI area, not just the
        // panel at 33,0, so JEI keeps clear of the entire screen.
        assertEquals(List.of(0, 0, 427, 240, 427, 240), List.of(properties.getGuiLeft(), properties.getGuiTop(),
                properties.getGuiXSize(), properties.getGuiYSize(), properties.getScreenWidth(), properties.getScreenHeight()));
    }
}
