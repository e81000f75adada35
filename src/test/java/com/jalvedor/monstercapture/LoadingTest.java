/*
 * Boots the mod through the example harness, starts a server whose save folder is a JUnit
 * temporary directory, and checks in one test that registration took effect. It covers the
 * defaults of four game rules, the ball and shard items, the creative tab's items and title, the
 * menu type, the loot modifier codec, both network packets and one event handler. The checks share
 * one server and run in order, so the player logged in for the packet step is the same one the
 * later server-start event must reach.
 */
package com.jalvedor.monstercapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedor.monstercapture.client.ClientAllyVisuals;
import com.jalvedor.monstercapture.item.CaptureBallItem;
import com.jalvedor.monstercapture.item.ModItemTabs;
import com.jalvedor.monstercapture.item.ModItems;

import example.MonsterCaptureExample;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so every run starts
     * from a new world with no saved rule overrides.
     */
    @TempDir
    Path saveDir;

    @Test
    void theModLoadedAsForgeDoesRegistersEverything() throws Exception {
        // Loading comes first because the server's game rules and every registry lookup below
        // depend on what loadMod registered.
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        GameRules rules = server.m_129783_().m_46469_();
        // On a brand-new world these are the values the mod gives its rules by default.
        assertEquals(100, rules.m_46215_(CaptureGameRules.MAX_CAPTURED_MONSTERS));
        assertEquals(false, rules.m_46207_(CaptureGameRules.OWNER_CAN_DAMAGE_ALLIES));
        assertEquals(75, rules.m_46215_(CaptureGameRules.DARK_SHARD_DROP_CHANCE));
        assertEquals(1, rules.m_46215_(CaptureGameRules.MAX_DARK_SHARDS_PER_CHEST));

        // Items are looked up by their namespaced ids, so a changed registry name fails here even
        // when the Java fields still resolve.
        assertInstanceOf(CaptureBallItem.class, ForgeRegistries.ITEMS.get(new ResourceLocation("monster_capture:monster_capture_ball")));
        Item shard = ForgeRegistries.ITEMS.get(new ResourceLocation("monster_capture:dark_shard"));
        // assertSame rather than assertEquals: the registry must hold the very object that the
        // mod's holder returns.
        assertSame(ModItems.DARK_SHARD.get(), shard);
        // The tab must list exactly these two items in this order; each display stack is mapped to
        // a value compared against the items themselves.
        assertEquals(List.of(ModItems.MONSTER_CAPTURE_BALL.get(), shard),
                ModItemTabs.MONSTER_CAPTURE_TAB.get().displayItems().stream().map(stack -> stack.m_41720_()).toList());
        assertEquals("Monster Capture", ModItemTabs.MONSTER_CAPTURE_TAB.get().title().getString());
        assertSame(ModMenus.CAPTURE_MENU.get(), ForgeRegistries.MENU_TYPES.get(new ResourceLocation("monster_capture:capture_menu")));
        assertSame(AncientCityLootModifier.CODEC, ForgeRegistries.registry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .get(new ResourceLocation("monster_capture:ancient_city_dark_shard")));

        // Both packets are registered: the rename goes to the server, the visual sync only to the client.
        var player = MonsterCaptureExample.login(server, "Alex");
        // A random id is enough for these two sends; no entity has to exist behind it.
        UUID id = UUID.randomUUID();
        CaptureNetwork.CHANNEL.sendToServer(new RenameCapturedMobPacket(id, "Rex"));
        // Sent to the player, the sync lands in ClientAllyVisuals in this same JVM, which is why
        // the check right after already sees the id as active.
        CaptureNetwork.syncAllyVisual(player, id, true);
        assertTrue(ClientAllyVisuals.isActiveAlly(id));
        // Sending the sync packet toward the server must fail with IllegalStateException, which
        // shows it was registered for the client direction only.
        assertThrows(IllegalStateException.class,
                () -> CaptureNetwork.CHANNEL.sendToServer(new AllyVisualSyncPacket(false, List.of(id), false)));

        // A Forge event reaches the handlers: the server start arms the orb watch of a player online.
        player.getPersistentData().m_128379_("monster_capture_orb_loss_watch_active", false);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertTrue(player.getPersistentData().m_128471_("monster_capture_orb_loss_watch_active"));
    }
}
