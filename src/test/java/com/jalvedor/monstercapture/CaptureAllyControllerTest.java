/*
 * Checks how summoned allies choose and keep targets, take and deal damage, follow their owner and
 * end. Each test boots a fresh server and owner. summonAlly captures a weakened zombie with the
 * ball and summons it, then leaves the owner's hand empty, so the owner's later hits are commands
 * rather than capture tries. hitBy builds a mob damage source with the attacker as both parts.
 * Ticks let the ally goals run. The last test also covers kill credit and the discarding of an
 * ally's summons through CaptureSummonTracker.
 */
package com.jalvedor.monstercapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedor.monstercapture.client.ClientAllyVisuals;

import example.MonsterCaptureExample;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureAllyControllerTest {
    @TempDir
    Path saveDir;
    /**
     * These fields are set again before each test by boot, on a new temporary save.
     */
    MinecraftServer server;
    ServerPlayer owner;
    ServerLevel level;

    @BeforeEach
    void boot() throws Exception {
        MonsterCaptureExample.loadMod();
        server = MonsterCaptureExample.startServer(saveDir);
        owner = MonsterCaptureExample.login(server, "Owner");
        level = owner.m_284548_();
    }

    /** An active ally: a weakened zombie at x captured with the ball and summoned; the owner's hand is then empty. */
    static Mob summonAlly(ServerPlayer owner, double x) {
        // Spawned at 1 health, the zombie is weak enough to be captured.
        Zombie zombie = MonsterCaptureExample.spawnZombie(owner.m_284548_(), x, 1.0F);
        owner.m_150109_().selected = 0;
        owner.m_5706_(zombie);
        Entity stored = CaptureStorage.get(owner.m_20194_()).m_8791_(zombie.m_20148_());
        // The summon slot is read from the stored copy's persistent data, so summonAlly works
        // whatever slot the capture landed in.
        assertTrue(CaptureService.summon(owner, stored.getPersistentData().m_128451_(CaptureTags.SLOT)));
        // From here on the owner's hits use the empty hand and act as commands.
        owner.m_150109_().selected = 1;
        // The ally is found in the overworld under the UUID the zombie had before capture.
        return (Mob) owner.m_284548_().m_8791_(zombie.m_20148_());
    }

    static DamageSource hitBy(Entity attacker) {
        return new DamageSource("mob", attacker, attacker);
    }

    @Test
    void theOwnersHitCommandsEveryOwnAllyInTheLevelAndNeverTurnsThemOnTheOwner() {
        Mob first = summonAlly(owner, 2.0), second = summonAlly(owner, -2.0);
        ServerPlayer stranger = MonsterCaptureExample.login(server, "Stranger");
        Mob strangersAlly = summonAlly(stranger, 4.0);
        // A creature: no ally would pick it on its own, so only the command makes them attack it.
        Mob cow = new Mob(EntityType.f_20549_, level);
        cow.m_7678_(5.0, MinecraftServer.FLOOR_Y + 1, 5.0, 0.0F, 0.0F);
        level.m_7967_(cow);

        // The empty-hand hit on the cow commands allies, and five ticks let their goals take it as
        // a target.
        owner.m_5706_(cow);
        for (int i = 0; i < 5; i++) {
            server.tick();
        }
        assertSame(cow, first.m_5448_());
        assertSame(cow, second.m_5448_());
        // The stranger's ally ignores this owner's command, because commands reach only the
        // hitting owner's own allies.
        assertNotSame(cow, strangersAlly.m_5448_());
        // While commanded, an ally switches neither to its owner nor to another hostile.
        first.m_6710_(owner);
        first.m_6710_(MonsterCaptureExample.spawnZombie(level, 6.0, 20.0F));
        assertSame(cow, first.m_5448_());
    }

    @Test
    void anAllyNeverTargetsItsOwnerOrASameOwnerAllyAndPassiveMobsLeaveAlliesAlone() {
        Mob first = summonAlly(owner, 2.0), second = summonAlly(owner, -2.0);
        // The owner and a same-owner ally are both refused, so the target stays null; a hostile is
        // accepted and null clears it.
        first.m_6710_(owner);
        first.m_6710_(second);
        assertNull(first.m_5448_());
        Zombie hostile = MonsterCaptureExample.spawnZombie(level, 6.0, 20.0F);
        first.m_6710_(hostile);
        assertSame(hostile, first.m_5448_());
        first.m_6710_(null);
        assertNull(first.m_5448_());

        // A non-hostile mob may target an ally only after that ally hurt it.
        Mob cow = new Mob(EntityType.f_20549_, level);
        level.m_7967_(cow);
        // The cow's first try is refused; the same call succeeds only after the call on the next
        // line.
        cow.m_6710_(first);
        assertNull(cow.m_5448_());
        cow.m_6703_(first);
        cow.m_6710_(first);
        assertSame(first, cow.m_5448_());
    }

    @Test
    void alliesNeverHurtTheirOwnerOrEachOtherAndTheOwnerHurtsThemOnlyByGameRule() {
        Mob first = summonAlly(owner, 2.0), second = summonAlly(owner, -2.0);
        // The ally is raised to 20 health so that a single point of damage shows in the health
        // checks.
        first.m_21153_(20.0F);
        owner.m_5706_(first);
        // With the rule off, the ally cannot hurt the owner, another ally cannot hurt it, and the
        // owner's hit leaves it at 20.
        assertFalse(owner.m_6469_(hitBy(first), 3.0F));
        assertFalse(first.m_6469_(hitBy(second), 3.0F));
        assertEquals(20.0F, first.m_21223_());
        assertEquals(20.0F, owner.m_21223_());

        // Once the rule is on, the owner's empty-hand hit takes the ally from 20 to 19 health.
        server.gameRules.getRule(CaptureGameRules.OWNER_CAN_DAMAGE_ALLIES).set(true);
        owner.m_5706_(first);
        assertEquals(19.0F, first.m_21223_());
        // The allowed hit is no reason to retaliate against the owner.
        assertNull(first.m_5448_());
        assertFalse(first.m_6469_(hitBy(second), 3.0F));
    }

    @Test
    void aHitOnAnAllyMakesItRetaliateAndAHitOnTheOwnerCommandsAllAllies() {
        Mob first = summonAlly(owner, 2.0), second = summonAlly(owner, -2.0);
        first.m_21153_(20.0F);
        Zombie attacker = MonsterCaptureExample.spawnZombie(level, 6.0, 20.0F);
        // At 20 health the ally survives the 1-point hit and retaliates, while the other ally
        // keeps no target.
        first.m_6469_(hitBy(attacker), 1.0F);
        assertSame(attacker, first.m_5448_());
        assertNull(second.m_5448_());

        Zombie ownersAttacker = MonsterCaptureExample.spawnZombie(level, -6.0, 20.0F);
        // A hit on the owner turns both allies on that attacker.
        owner.m_6469_(hitBy(ownersAttacker), 1.0F);
        assertSame(ownersAttacker, first.m_5448_());
        assertSame(ownersAttacker, second.m_5448_());
    }

    @Test
    void hostilesNearAnAllyTurnToItButKeepAPlayerTargetUntilTheAllyHitsThem() {
        Mob ally = summonAlly(owner, 2.0);
        // The idle zombie at x = 12 turns to the ally within one tick. The zombie already chasing
        // the owner keeps the owner until the ally hits it.
        Zombie idle = MonsterCaptureExample.spawnZombie(level, 12.0, 20.0F);
        Zombie chasing = MonsterCaptureExample.spawnZombie(level, -12.0, 20.0F);
        chasing.m_6710_(owner);
        server.tick();
        assertSame(ally, idle.m_5448_());
        assertSame(owner, chasing.m_5448_());
        chasing.m_6469_(hitBy(ally), 1.0F);
        assertSame(ally, chasing.m_5448_());
    }

    @Test
    void theFollowGoalWalksToAnOwnerOverSixBlocksAwayAndStopsWithinThree() {
        Mob ally = summonAlly(owner, 2.0);
        Vec3 start = ally.m_20182_();
        // At 5.5 blocks, inside the six-block threshold, the ally does not move at all.
        owner.m_7678_(start.f_82479_ + 5.5, start.f_82480_, start.f_82481_, 0.0F, 0.0F);
        for (int i = 0; i < 5; i++) {
            server.tick();
        }
        assertEquals(0.0, ally.m_20182_().distanceTo(start));

        // At 12 blocks the ally walks over, and after 60 ticks its distance, the square root of
        // m_20280_, must be more than 2.5 and at most 3.
        owner.m_7678_(start.f_82479_ + 12.0, start.f_82480_, start.f_82481_, 0.0F, 0.0F);
        for (int i = 0; i < 60; i++) {
            server.tick();
        }
        double distance = Math.sqrt(ally.m_20280_(owner));
        assertTrue(distance <= 3.0 && distance > 2.5, "stopped at " + distance);
        assertFalse(ally.m_21573_().m_26572_());
    }

    @Test
    void aDyingAllysSummonsAreDiscardedAndItsKillsCountForTheOwner() {
        Mob ally = summonAlly(owner, 2.0);
        Zombie prey = MonsterCaptureExample.spawnZombie(level, 6.0, 2.0F);
        // The prey at 2 health dies from the ally's 5-point hit, and the kill is credited to the
        // owner: it becomes the last player to hurt the prey and owner.kills becomes 1.
        prey.m_6469_(hitBy(ally), 5.0F);
        assertSame(owner, prey.getLastHurtByPlayer());
        assertEquals(1, owner.kills);

        // A mob joining during the ally's tick is its summon (the mob-tick mixin's hooks).
        CaptureSummonTracker.beginMobTick(ally);
        Zombie summoned = MonsterCaptureExample.spawnZombie(level, 4.0, 20.0F);
        CaptureSummonTracker.endMobTick(ally);
        Zombie killer = MonsterCaptureExample.spawnZombie(level, -6.0, 20.0F);
        killer.m_6710_(ally);
        assertTrue(ClientAllyVisuals.isActiveAlly(ally.m_20148_()));

        // A 50-point hit kills the ally. Its tracked summon is discarded, the killer drops its
        // target, the client visual is cleared, and the owner's kill count stays at 1.
        ally.m_6469_(hitBy(killer), 50.0F);
        assertTrue(ally.m_213877_());
        assertTrue(summoned.m_213877_());
        assertNull(killer.m_5448_());
        assertFalse(ClientAllyVisuals.isActiveAlly(ally.m_20148_()));
        assertEquals(1, owner.kills);
    }
}
