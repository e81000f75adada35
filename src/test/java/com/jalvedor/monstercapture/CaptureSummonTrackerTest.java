/*
 * Tests how mobs summoned by active allies are tagged, and how they are discarded. Two test mob
 * types name their summoner in different ways, through a public getSummoner() or through
 * OwnableEntity's owner id. Once added to a level, they are tagged as summons with the owner, the
 * summoning ally, its node token and slot -1. Recalling or removing the ally retires tokens in
 * CaptureSummonLineageData, which discards summons now or when a saved one rejoins after a
 * restart. The last test opens and closes CaptureSummonTracker's tick and hurt scopes by hand to
 * show which joining mobs count as the ally's summons.
 */
package com.jalvedor.monstercapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.MonsterCaptureExample;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureSummonTrackerTest {
    @TempDir
    Path saveDir;

    /** A summoner's minion that names its summoner through a public getSummoner(), as summoning mobs of other mods do. */
    public static class Minion extends Zombie {
        /**
         * Fixed at construction: the ally in most cases, the owner player for the wild case.
         */
        private final LivingEntity summoner;

        Minion(ServerLevel level, LivingEntity summoner) {
            super(EntityType.ZOMBIE, level);
            this.summoner = summoner;
        }

        public LivingEntity getSummoner() {
            return summoner;
        }
    }

    /** A tamed-style mob: its owner is known through OwnableEntity. */
    static class Pet extends Zombie implements OwnableEntity {
        /**
         * The owner id is returned unchanged; the tests pass the child's id, which links a
         * grandchild to the child.
         */
        private final UUID owner;

        Pet(ServerLevel level, UUID owner) {
            super(EntityType.ZOMBIE, level);
            this.owner = owner;
        }

        @Override
        public UUID m_21805_() {
            return owner;
        }
    }

    /**
     * Places the mob at (1, FLOOR_Y + 1, 1) and adds it to the level. The add is what lets the
     * tracker see the join and tag it. The same mob is returned so calls can be chained.
     */
    private static <T extends Mob> T join(ServerLevel level, T mob) {
        mob.m_7678_(1, MinecraftServer.FLOOR_Y + 1, 1, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * The assertions rely on an absent key reading as "", which is how an untagged wild mob shows
     * up.
     */
    private static String tag(LivingEntity entity, String key) {
        return entity.getPersistentData().m_128461_(key);
    }

    @Test
    void summonsOfAnActiveAllyAreTrackedAndDiscardedDownTheLineWhenItIsRecalled() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer owner = MonsterCaptureExample.login(server, "Lineage1");
        ServerLevel level = owner.m_284548_();
        Mob ally = CaptureAllyControllerTest.summonAlly(owner, 2.0);

        Minion child = join(level, new Minion(level, ally));
        Pet grandchild = join(level, new Pet(level, child.m_20148_()));
        // This minion's summoner is the owner player, not an ally, so it must stay untagged.
        Minion wild = join(level, new Minion(level, owner));
        CompoundTag data = child.getPersistentData();
        assertTrue(data.m_128471_(CaptureTags.SUMMONED));
        assertEquals(owner.m_20148_().toString(), data.m_128461_(CaptureTags.OWNER));
        assertEquals(ally.m_20148_().toString(), data.m_128461_(CaptureTags.SUMMONED_BY));
        // The child carries the ally's SUMMON_NODE_TOKEN as its SUMMONED_BY_TOKEN, and that link
        // is what retirement follows later.
        assertEquals(tag(ally, CaptureTags.SUMMON_NODE_TOKEN), data.m_128461_(CaptureTags.SUMMONED_BY_TOKEN));
        assertEquals(-1, data.m_128451_(CaptureTags.SLOT));
        // The Pet's owner id points at the child, so the grandchild is attributed to the child and
        // the line is two levels deep.
        assertEquals(child.m_20148_().toString(), tag(grandchild, CaptureTags.SUMMONED_BY));
        assertEquals("", tag(wild, CaptureTags.OWNER), "a mob whose summoner is no ally stays wild");
        // The count stays at 1, the ally alone.
        assertEquals(1, CaptureRepository.count(owner), "summons take no capture slot");

        // The recall discards child and grandchild but not the wild minion, and retires both the
        // ally's token and the child's own node token.
        assertTrue(CaptureService.recall(owner, ally.m_20148_()));
        assertTrue(child.m_213877_() && grandchild.m_213877_());
        assertNull(level.m_8791_(grandchild.m_20148_()));
        assertFalse(wild.m_213877_());
        CaptureSummonLineageData lineage = CaptureSummonLineageData.get(server);
        assertTrue(lineage.isRetired(data.m_128461_(CaptureTags.SUMMONED_BY_TOKEN)));
        assertTrue(lineage.isRetired(tag(child, CaptureTags.SUMMON_NODE_TOKEN)));
    }

    @Test
    void aSummonOfARetiredParentIsDiscardedWhenItJoinsAgainEvenAfterARestart() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer owner = MonsterCaptureExample.login(server, "Lineage2");
        ServerLevel level = owner.m_284548_();
        Mob ally = CaptureAllyControllerTest.summonAlly(owner, 2.0);
        Minion child = join(level, new Minion(level, ally));
        // The summon's chunk is saved and unloaded while its parent is deleted.
        CompoundTag saved = new CompoundTag();
        // The summon is saved into a tag and removed before its parent is deleted, so it can be
        // rebuilt after the restart.
        child.m_20223_(saved);
        level.removeEntity(child);
        // Deleting the ally also retires its token. The save keeps that lineage data for the
        // restarted server.
        assertTrue(CaptureService.remove(owner, ally.m_20148_()));
        server.save();

        MinecraftServer restarted = MonsterCaptureExample.startServer(saveDir);
        ServerLevel overworld = restarted.m_129783_();
        assertTrue(CaptureSummonLineageData.get(restarted).isRetired(tag(child, CaptureTags.SUMMONED_BY_TOKEN)));
        // Rebuilds the summon from the saved tag. Adding it to the level returns false and leaves
        // it marked removed.
        Mob back = (Mob) EntityType.m_20645_(saved, overworld, e -> e);
        assertFalse(overworld.m_7967_(back));
        assertTrue(back.m_213877_());
        assertNull(overworld.m_8791_(back.m_20148_()));
    }

    @Test
    void mobsJoiningDuringAnAllysTickAreItsSummonsUnlessAHurtOrANestedTickIntervenes() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer owner = MonsterCaptureExample.login(server, "Lineage3");
        ServerLevel level = owner.m_284548_();
        Mob ally = CaptureAllyControllerTest.summonAlly(owner, 2.0);
        Mob friend = CaptureAllyControllerTest.summonAlly(owner, -2.0);
        Zombie foe = MonsterCaptureExample.spawnZombie(level, 5.0, 20.0F);

        // For a live ally, beginMobTick returns false and opens the tick scope in which joining
        // mobs are attributed to it.
        assertFalse(CaptureSummonTracker.beginMobTick(ally));
        Zombie spawned = join(level, new Zombie(level));
        // A hurt scope on a non-ally blocks attribution. A hurt scope on another ally does not,
        // and the join still goes to the ticking ally, not to friend.
        CaptureSummonTracker.beginLivingHurt(foe);
        Zombie whileHurtingFoe = join(level, new Zombie(level));
        CaptureSummonTracker.endLivingHurt();
        CaptureSummonTracker.beginLivingHurt(friend);
        Zombie whileHurtingFriend = join(level, new Zombie(level));
        CaptureSummonTracker.endLivingHurt();
        // The foe's tick nested inside the ally's tick blocks attribution until the foe's tick
        // ends.
        assertFalse(CaptureSummonTracker.beginMobTick(foe));
        Zombie duringFoesTick = join(level, new Zombie(level));
        CaptureSummonTracker.endMobTick(foe);
        // A hurt scope is opened and the ally's tick is ended without closing it, so afterTick
        // joins outside any tick and stays wild.
        CaptureSummonTracker.beginLivingHurt(foe);
        CaptureSummonTracker.endMobTick(ally);
        Zombie afterTick = join(level, new Zombie(level));
        // The hurt scope left open ended with the tick: the next tick attributes again.
        assertFalse(CaptureSummonTracker.beginMobTick(ally));
        Zombie nextTick = join(level, new Zombie(level));
        CaptureSummonTracker.endMobTick(ally);

        String allyId = ally.m_20148_().toString();
        assertEquals(allyId, tag(spawned, CaptureTags.SUMMONED_BY));
        assertEquals("", tag(whileHurtingFoe, CaptureTags.OWNER));
        assertEquals(allyId, tag(whileHurtingFriend, CaptureTags.SUMMONED_BY));
        assertEquals("", tag(duringFoesTick, CaptureTags.OWNER));
        assertEquals("", tag(afterTick, CaptureTags.OWNER));
        assertEquals(allyId, tag(nextTick, CaptureTags.SUMMONED_BY));

        // A new lifetime of the ally (as a new summon starts) makes the old summons obsolete: their tick discards them.
        CaptureSummonTracker.startNewNodeLifetime(ally);
        assertTrue(CaptureSummonTracker.beginMobTick(spawned));
        assertTrue(spawned.m_213877_());
    }
}
