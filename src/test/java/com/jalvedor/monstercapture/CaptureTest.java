/*
 * End-to-end tests of capturing mobs with the ball, run on a fresh server, player and storage
 * level booted before each test. A capture moves the mob into the owner's first storage cell,
 * records its owner, slot, order, name and original flags, forces those flags on, and grants
 * advancements. Full-health, owned and player targets are refused, as are captures over the
 * game-rule limit. When the move into storage is cancelled, an untagged copy respawns in place.
 * Further tests cover healing and spawn refusal in storage, the clamping of the game rules, and
 * advancements based on count and mob type.
 */
package com.jalvedor.monstercapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.MonsterCaptureExample;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureTest {
    @TempDir
    Path saveDir;
    /**
     * These fields are rebuilt by boot before each test, so no state is shared between tests.
     */
    MinecraftServer server;
    ServerLevel overworld, storage;
    ServerPlayer player;

    @BeforeEach
    void boot() throws Exception {
        MonsterCaptureExample.loadMod();
        server = MonsterCaptureExample.startServer(saveDir);
        player = MonsterCaptureExample.login(server, "Steve");
        overworld = server.m_129783_();
        // CaptureStorage.get returns the level that holds captured mobs.
        storage = CaptureStorage.get(server);
    }

    /**
     * True when the player has completed the monster_capture advancement with this id.
     */
    private boolean awarded(String id) {
        return player.m_8960_().isDone(server.m_129889_().m_136041_(new ResourceLocation("monster_capture", id)));
    }

    /**
     * Sets an integer rule on the overworld. The tests then read it back through CaptureGameRules'
     * getters.
     */
    private void setRule(GameRules.Key<GameRules.IntegerValue> key, int value) {
        overworld.m_46469_().getRule(key).set(value);
    }

    @Test
    void hittingAWeakenedMobWithTheBallStoresItInTheOwnersCell() {
        // A zombie at 2 health counts as weakened; the same spawn at 20 is refused in the next
        // test.
        Zombie zombie = MonsterCaptureExample.spawnZombie(overworld, 2.0, 2.0F);
        // The flag set here is the one later recorded as ORIGINAL_NO_GRAVITY true, while the other
        // two originals stay false. So the originals are taken before storage forces all three on.
        zombie.m_20242_(true);
        player.m_5706_(zombie);

        Entity stored = storage.m_8791_(zombie.m_20148_());
        assertTrue(zombie.m_213877_());
        assertNull(overworld.m_8791_(zombie.m_20148_()));
        BlockPos slot0 = CaptureStorage.position(player, 0);
        // The stored mob stands at the centre of the slot's block: +0.5 on x and z, and y at the
        // block's base.
        assertEquals(slot0.m_123341_() + 0.5, stored.m_20185_());
        assertEquals(slot0.m_123342_(), stored.m_20186_());
        assertEquals(slot0.m_123343_() + 0.5, stored.m_20189_());
        assertEquals(2.0F, ((LivingEntity) stored).m_21223_());

        CompoundTag tags = stored.getPersistentData();
        assertEquals(player.m_20148_().toString(), tags.m_128461_(CaptureTags.OWNER));
        assertEquals(0, tags.m_128451_(CaptureTags.SLOT));
        assertTrue(tags.m_128471_(CaptureTags.STORED));
        // The first capture gets ORDER 1.
        assertEquals(1L, tags.m_128454_(CaptureTags.ORDER));
        assertEquals("Zombie", tags.m_128461_(CaptureTags.DISPLAY_NAME));
        assertFalse(tags.m_128471_(CaptureTags.ORIGINAL_NO_AI));
        assertTrue(tags.m_128471_(CaptureTags.ORIGINAL_NO_GRAVITY));
        assertFalse(tags.m_128471_(CaptureTags.ORIGINAL_INVULNERABLE));
        assertTrue(((Mob) stored).m_21525_() && stored.m_20068_() && stored.m_20147_(), "flags forced on in storage");

        // One capture grants only root and first_capture.
        assertTrue(awarded("root") && awarded("first_capture"));
        assertFalse(awarded("ten_captures") || awarded("boss_tamer") || awarded("why"));
    }

    @Test
    void refusedTargetsStayWhereTheyWere() {
        Zombie healthy = MonsterCaptureExample.spawnZombie(overworld, 2.0, 20.0F);
        Zombie owned = MonsterCaptureExample.spawnZombie(overworld, 3.0, 2.0F);
        // Any non-empty OWNER counts as already owned, whoever it names.
        owned.getPersistentData().m_128359_(CaptureTags.OWNER, "someone");
        ServerPlayer other = MonsterCaptureExample.login(server, "Alex");
        player.m_5706_(healthy);
        player.m_5706_(owned);
        player.m_5706_(other);
        for (LivingEntity target : new LivingEntity[] {healthy, owned, other}) {
            assertSame(target, overworld.m_8791_(target.m_20148_()));
        }
        assertEquals(20.0F, healthy.m_21223_(), "the ball's hit does no damage");
        // These refusals send the player no message at all.
        assertNull(player.lastMessage);

        // The limit: one capture fits, the next is refused with the full message.
        setRule(CaptureGameRules.MAX_CAPTURED_MONSTERS, 1);
        player.m_5706_(MonsterCaptureExample.spawnZombie(overworld, 4.0, 2.0F));
        Zombie second = MonsterCaptureExample.spawnZombie(overworld, 5.0, 2.0F);
        player.m_5706_(second);
        assertSame(second, overworld.m_8791_(second.m_20148_()));
        assertEquals("Capture storage is full (1/1)", player.lastMessage.getString());
        assertTrue(player.lastMessageOnActionBar);

        // A limit of 0 refuses every capture.
        Zombie third = MonsterCaptureExample.spawnZombie(overworld, 6.0, 2.0F);
        ServerPlayer alex = MonsterCaptureExample.login(server, "Alex2");
        setRule(CaptureGameRules.MAX_CAPTURED_MONSTERS, 0);
        alex.m_5706_(third);
        assertSame(third, overworld.m_8791_(third.m_20148_()));
        // Storage still holds just the one capture from before, so the limit of 0 alone causes
        // this refusal.
        assertEquals("Capture storage is full (0/0)", alex.lastMessage.getString());
        assertEquals(1, storage.m_8583_().size());
    }

    @Test
    void aRefusedMoveRespawnsTheUntaggedSnapshotWhereTheMobWas() {
        Zombie zombie = MonsterCaptureExample.spawnZombie(overworld, 2.0, 2.0F);
        // This flag is on before the capture and on again in the respawned copy, so the copy's
        // flags come from the snapshot, not from the forced storage values.
        zombie.m_20331_(true);
        // The stand-in bus has no unregister; this listener only ever matches this zombie.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, EntityTravelToDimensionEvent.class, event -> {
            if (event.getEntity() == zombie) {
                event.setCanceled(true);
            }
        });
        player.m_5706_(zombie);

        Entity back = overworld.m_8791_(zombie.m_20148_());
        assertNotNull(back);
        assertNotSame(zombie, back);
        assertTrue(zombie.m_213877_());
        // The copy is a new entity placed exactly where the zombie stood, and the original is
        // marked removed.
        assertEquals(zombie.m_20182_(), back.m_20182_());
        assertEquals("", back.getPersistentData().m_128461_(CaptureTags.OWNER));
        assertFalse(back.getPersistentData().m_128471_(CaptureTags.STORED));
        assertTrue(back.m_20147_() && !back.m_20068_() && !((Mob) back).m_21525_(), "original flags back");
        assertEquals(2.0F, ((LivingEntity) back).m_21223_());
        // Nothing is left in storage or counted for the player, and no advancement is granted.
        assertTrue(storage.m_8583_().isEmpty());
        assertEquals(0, CaptureRepository.count(player));
        assertFalse(awarded("root"));
    }

    @Test
    void storageHealsStoredCapturesAndAllowsNoSpawns() {
        Zombie zombie = MonsterCaptureExample.spawnZombie(overworld, 2.0, 2.0F);
        player.m_5706_(zombie);
        LivingEntity stored = (LivingEntity) storage.m_8791_(zombie.m_20148_());
        // This zombie is in storage but has no capture tags, so it must not heal.
        Zombie untagged = new Zombie(storage);
        untagged.m_21153_(2.0F);
        storage.m_7967_(untagged);
        server.tick();
        // The heal per tick is 20 / 2400, about 0.00833, of a zombie's 20 maximum health, so one
        // tick takes 2.0 to about 2.00833.
        assertEquals(2.0F + 20.0F / 2400, stored.m_21223_(), 1e-5, "once per tick, at END");
        assertEquals(2.0F, untagged.m_21223_());

        // Spawning into storage is refused, and the entity count stays at the stored capture plus
        // the untagged zombie. A spawn in the overworld still works.
        assertFalse(new Zombie(storage).spawn(storage, 0, 4, 0));
        assertEquals(2, storage.m_8583_().size());
        assertTrue(new Zombie(overworld).spawn(overworld, 0, 64, 0));
    }

    @Test
    void gameRulesAreClamped() {
        setRule(CaptureGameRules.MAX_CAPTURED_MONSTERS, 150);
        setRule(CaptureGameRules.DARK_SHARD_DROP_CHANCE, 1500);
        setRule(CaptureGameRules.MAX_DARK_SHARDS_PER_CHEST, 100);
        // The clamped ranges are 0 to 100 captures, 0 to 1000 tenths of drop chance and 0 to 64
        // shards per chest: 150 gives 100, 1500 gives 1000 and -5 gives 0.
        assertEquals(100, CaptureGameRules.getMaxCapturedMonsters(overworld));
        assertEquals(1000, CaptureGameRules.getDarkShardDropChanceTenths(overworld));
        assertEquals(64, CaptureGameRules.getMaxDarkShardsPerChest(overworld));
        setRule(CaptureGameRules.MAX_CAPTURED_MONSTERS, -5);
        setRule(CaptureGameRules.DARK_SHARD_DROP_CHANCE, -5);
        setRule(CaptureGameRules.MAX_DARK_SHARDS_PER_CHEST, -5);
        assertEquals(0, CaptureGameRules.getMaxCapturedMonsters(overworld));
        assertEquals(0, CaptureGameRules.getDarkShardDropChanceTenths(overworld));
        assertEquals(0, CaptureGameRules.getMaxDarkShardsPerChest(overworld));
    }

    @Test
    void advancementsFollowTheCountAndTheCapturedType() {
        // Nine captures already stored; the tenth counts itself.
        for (int slot = 0; slot < 9; slot++) {
            Zombie kept = new Zombie(storage);
            kept.getPersistentData().m_128359_(CaptureTags.OWNER, player.m_20148_().toString());
            kept.getPersistentData().m_128405_(CaptureTags.SLOT, slot);
            kept.getPersistentData().m_128379_(CaptureTags.STORED, true);
            storage.m_7967_(kept);
        }
        WitherBoss wither = new WitherBoss(EntityType.WITHER, overworld);
        wither.m_21153_(30.0F);
        overworld.m_7967_(wither);
        // The wither at 30 health is the tenth capture, so it earns ten_captures and, by its type,
        // boss_tamer.
        player.m_5706_(wither);
        assertNotNull(storage.m_8791_(wither.m_20148_()));
        assertTrue(awarded("ten_captures") && awarded("boss_tamer"));
        assertFalse(awarded("fifty_captures") || awarded("why"));

        Mob unwanted = new Mob(EntityType.f_20549_, overworld);
        unwanted.m_21153_(1.0F);
        overworld.m_7967_(unwanted);
        // Capturing a mob of this type at 1 health grants why.
        player.m_5706_(unwanted);
        assertTrue(awarded("why"));
    }
}
