/*
 * Checks on a booted test server where captured allies may be moved and where they may not. The
 * first test sends the owner to a second dimension and expects both allies to arrive together
 * beside the owner and to be gone from the overworld, while a wild zombie stays behind. It then
 * expects an ally's own dimension change to fail and leave it where it is, while the wild zombie's
 * succeeds. The second test calls CaptureMovementGuard's position checks directly: a far target is
 * blocked unless the move runs under withAuthorizedMovement, follows a posted teleport event, or
 * the ally has a target.
 */
package com.jalvedor.monstercapture;

import static com.jalvedor.monstercapture.CaptureAllyControllerTest.summonAlly;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.MonsterCaptureExample;

import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityTeleportEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The position checks are what EntityPositionGuardMixin calls at the head of moveTo and setPos (mixins are not applied here). */
class CaptureMovementGuardTest {
    @TempDir
    Path saveDir;

    @Test
    void alliesFollowTheirOwnerToAnotherDimensionButCannotTravelOnTheirOwn() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer owner = MonsterCaptureExample.login(server, "Owner");
        ServerLevel overworld = owner.m_284548_();
        Mob first = summonAlly(owner, 2.0), second = summonAlly(owner, -2.0);
        Zombie wild = MonsterCaptureExample.spawnZombie(overworld, 8.0, 20.0F);
        ServerLevel elsewhere = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("test", "second")));

        // The owner stands at x 10, z -4 before leaving, and both allies are expected at (11.75,
        // -2.25), which is 1.75 further on each axis. Both allies share that one spot, checked to
        // within 1e-9.
        owner.m_7678_(10.0, MinecraftServer.FLOOR_Y + 1, -4.0, 0.0F, 0.0F);
        // An empty anonymous ITeleporter uses only the interface's default methods.
        owner.changeDimension(elsewhere, new ITeleporter() {
        });
        Vec3 expected = new Vec3(11.75, MinecraftServer.FLOOR_Y + 1, -2.25);
        for (Mob ally : new Mob[]{first, second}) {
            Entity moved = elsewhere.m_8791_(ally.m_20148_());
            assertEquals(0.0, moved.m_20182_().distanceTo(expected), 1e-9);
            // Each ally must exist only in the new level, so looking its id up in the overworld
            // finds nothing.
            assertNull(overworld.m_8791_(ally.m_20148_()));
        }
        assertSame(wild, overworld.m_8791_(wild.m_20148_()));

        // An ally's own dimension travel is cancelled; a wild mob's is not.
        Mob moved = (Mob) elsewhere.m_8791_(first.m_20148_());
        // A null result means the ally's own travel did not happen, and the next line shows the
        // same entity still in the second level.
        assertNull(moved.changeDimension(overworld, new ITeleporter() {
        }));
        assertSame(moved, elsewhere.m_8791_(first.m_20148_()));
        // The wild zombie's travel returns a Zombie, so its move goes through.
        assertTrue(wild.changeDimension(elsewhere, new ITeleporter() {
        }) instanceof Zombie);
    }

    @Test
    void theGuardBlocksFarRelocationsButPassesAuthorizedMovesApprovedTeleportsOnceAndCombatRepositions() throws Exception {
        MonsterCaptureExample.loadMod();
        MinecraftServer server = MonsterCaptureExample.startServer(saveDir);
        ServerPlayer owner = MonsterCaptureExample.login(server, "Owner");
        Mob ally = summonAlly(owner, 2.0);
        // Only x changes, and 30 is far from the spot summonAlly chose beside the owner, so both
        // checks below see a far relocation.
        double y = ally.m_20186_(), z = ally.m_20189_(), far = 30.0;

        assertTrue(CaptureMovementGuard.shouldBlockMoveTo(ally, far, y, z));
        assertTrue(CaptureMovementGuard.shouldBlockSetPos(ally, far, y, z));
        // The call's result is the lambda's, so false means the setPos check passed while the
        // authorization was in force.
        assertFalse(CaptureMovementGuard.withAuthorizedMovement(ally, () -> CaptureMovementGuard.shouldBlockSetPos(ally, far, y, z)));

        // The game posts the teleport event before moving; the approved spot passes moveTo and its setPos, once.
        MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent(ally, far, y, z));
        assertFalse(CaptureMovementGuard.shouldBlockMoveTo(ally, far, y, z));
        assertFalse(CaptureMovementGuard.shouldBlockSetPos(ally, far, y, z));
        // The third check is blocked because the moveTo and setPos just above used up the
        // approval.
        assertTrue(CaptureMovementGuard.shouldBlockMoveTo(ally, far, y, z));
        // An approval is good for this tick and the next only.
        MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent(ally, far, y, z));
        // A fresh approval is posted but never used, so blocking after two ticks shows that expiry
        // alone closes it.
        server.tick();
        server.tick();
        assertTrue(CaptureMovementGuard.shouldBlockSetPos(ally, far, y, z));

        // Chasing its target, an ally may reposition far from the owner.
        Zombie target = MonsterCaptureExample.spawnZombie(owner.m_284548_(), 36.0, 20.0F);
        // The target is a zombie 36 away. Once it is set, the same far setPos passes even though
        // the last approval has lapsed.
        ally.m_6710_(target);
        assertSame(target, ally.m_5448_());
        assertFalse(CaptureMovementGuard.shouldBlockSetPos(ally, far, y, z));
    }
}
