/*
 * Decides whether a server-side position change of an active captured ally should be blocked; an
 * active ally is a living entity on a server level whose OWNER tag is non-empty and whose STORED
 * flag is false. Moves run inside withAuthorizedMovement always pass, tracked by a per-thread
 * nesting counter. A destination recorded by recordTeleportApproval lets a matching moveTo pass:
 * shouldBlockMoveTo turns the approval into a thread-local permit, and the following setPos
 * consumes it, and both expire after one game tick or a dimension change. Any other move is
 * blocked only when it jumps at least 8 blocks and ends more than 12 blocks further from an online
 * owner, with no combat reason for it.
 */
package com.jalvedor.monstercapture;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CaptureMovementGuard {
    /**
     * Kept squared so it can be compared directly with the squared distance from m_20275_: moves
     * shorter than 8 blocks are never treated as relocations.
     */
    private static final double MIN_RELOCATION_DISTANCE_SQ = 8.0 * 8.0;
    private static final double MAX_OWNER_DISTANCE_INCREASE = 12.0;
    private static final double LOCAL_COMBAT_RANGE = 40.0;
    private static final double MAX_COMBAT_REPOSITION_RANGE = 48.0;
    private static final double REQUIRED_TARGET_PROGRESS = 2.0;
    private static final double POSITION_EPSILON = 0.01;

    /**
     * Shared across threads and keyed by entity UUID, so each entity holds at most one pending
     * approval and a newer record replaces the older one.
     */
    private static final Map<UUID, TeleportApproval> TELEPORT_APPROVALS = new ConcurrentHashMap<>();
    /**
     * Per-thread map from entity UUID to nesting depth; an entity counts as authorized only on the
     * thread that is running its authorized move.
     */
    private static final ThreadLocal<Map<UUID, Integer>> AUTHORIZED_MOVEMENTS = new ThreadLocal<>();
    /**
     * Per-thread permits that shouldBlockMoveTo creates for the setPos call that follows on the
     * same thread.
     */
    private static final ThreadLocal<Map<UUID, MoveToPermit>> MOVE_TO_PERMITS = new ThreadLocal<>();

    private CaptureMovementGuard() {
    }

    /**
     * A null entity runs the supplier with no marking at all.
     */
    public static <T> T withAuthorizedMovement(Entity entity, Supplier<T> movement) {
        if (entity == null) {
            return movement.get();
        }

        // Nesting depth per entity, so re-entrant authorized moves unwind correctly.
        UUID captureId = entity.m_20148_();
        // The map is created lazily and removed again once it is empty, so idle threads hold no
        // map.
        Map<UUID, Integer> authorized = AUTHORIZED_MOVEMENTS.get();
        if (authorized == null) {
            authorized = new HashMap<>();
            AUTHORIZED_MOVEMENTS.set(authorized);
        }
        // The first call stores 1 and each nested call adds 1.
        authorized.merge(captureId, 1, Integer::sum);

        try {
            return movement.get();
        } finally {
            Map<UUID, Integer> current = AUTHORIZED_MOVEMENTS.get();
            if (current != null) {
                int depth = current.getOrDefault(captureId, 0);
                if (depth <= 1) {
                    current.remove(captureId);
                } else {
                    current.put(captureId, depth - 1);
                }
                if (current.isEmpty()) {
                    AUTHORIZED_MOVEMENTS.remove();
                }
            }
        }
    }

    public static boolean isAuthorizedMovement(Entity entity) {
        if (entity == null) {
            return false;
        }

        Map<UUID, Integer> authorized = AUTHORIZED_MOVEMENTS.get();
        // True only while a withAuthorizedMovement call for this entity is running on the current
        // thread.
        return authorized != null && authorized.getOrDefault(entity.m_20148_(), 0) > 0;
    }

    public static boolean shouldCancelDimensionTravel(Entity entity) {
        return isActiveAllyOnServer(entity) && !isAuthorizedMovement(entity);
    }

    public static void recordTeleportApproval(Entity entity, Vec3 destination) {
        // Non-allies, non-server levels and null destinations record nothing; dimension and game
        // time are stored so the approval can expire.
        if (!isActiveAllyOnServer(entity) || !(entity.m_9236_() instanceof ServerLevel level) || destination == null) {
            return;
        }

        TELEPORT_APPROVALS.put(entity.m_20148_(), new TeleportApproval(
                destination,
                level.m_46472_(),
                level.m_46467_()
        ));
    }

    public static boolean shouldBlockMoveTo(Entity entity, double x, double y, double z) {
        if (!isActiveAllyOnServer(entity) || isAuthorizedMovement(entity)) {
            return false;
        }

        // The approval itself stays in the map here; it is only removed once the matching setPos
        // consumes the permit.
        TeleportApproval approval = matchingTeleportApproval(entity, x, y, z);
        if (approval != null) {
            Map<UUID, MoveToPermit> permits = MOVE_TO_PERMITS.get();
            if (permits == null) {
                permits = new HashMap<>();
                MOVE_TO_PERMITS.set(permits);
            }
            permits.put(entity.m_20148_(), new MoveToPermit(
                    approval.target(),
                    approval.dimension(),
                    approval.gameTime()
            ));
            return false;
        }

        // Without a matching approval the move is judged by the relocation rule alone.
        return isUnexpectedRelocation(entity, x, y, z);
    }

    public static boolean shouldBlockSetPos(Entity entity, double x, double y, double z) {
        if (!isActiveAllyOnServer(entity) || isAuthorizedMovement(entity)) {
            return false;
        }

        // The permit is checked first, and consuming it also drops the approval so the same
        // destination cannot pass a second time.
        if (consumeMoveToPermit(entity, x, y, z)) {
            TELEPORT_APPROVALS.remove(entity.m_20148_());
            return false;
        }

        // Covers a setPos to the approved destination that had no moveTo before it.
        if (consumeTeleportApproval(entity, x, y, z)) {
            return false;
        }

        return isUnexpectedRelocation(entity, x, y, z);
    }

    private static boolean isActiveAllyOnServer(Entity entity) {
        // Also returns false when m_213877_ is true.
        if (!(entity instanceof LivingEntity) || entity.m_213877_() || !(entity.m_9236_() instanceof ServerLevel)) {
            return false;
        }

        CompoundTag data = entity.getPersistentData();
        return !data.m_128461_(CaptureTags.OWNER).isEmpty()
                && !data.m_128471_(CaptureTags.STORED);
    }

    /**
     * Example: the ally is 20 blocks from its owner; a destination 30 blocks from the owner passes
     * because 30 <= 20 + 12, while one 40 blocks away is blocked unless the combat check allows
     * it. Without an online owner, nothing is blocked.
     */
    private static boolean isUnexpectedRelocation(Entity entity, double x, double y, double z) {
        if (entity.m_20275_(x, y, z) < MIN_RELOCATION_DISTANCE_SQ) {
            return false;
        }

        ServerPlayer owner = findOnlineOwner(entity);
        if (owner == null) {
            return false;
        }

        double currentOwnerDistance = Math.sqrt(entity.m_20280_(owner));
        double destinationOwnerDistance = Math.sqrt(owner.m_20275_(x, y, z));
        if (destinationOwnerDistance <= currentOwnerDistance + MAX_OWNER_DISTANCE_INCREASE) {
            return false;
        }

        if (entity instanceof Mob mob && isLegitimateCombatRelocation(mob, owner, x, y, z)) {
            return false;
        }

        return true;
    }

    private static boolean isLegitimateCombatRelocation(Mob mob, ServerPlayer owner, double x, double y, double z) {
        LivingEntity target = mob.m_5448_();
        // The target must exist, pass m_6084_, be neither the mob nor its owner, and be in the
        // same level.
        if (target == null || !target.m_6084_() || target == mob || target == owner || target.m_9236_() != mob.m_9236_()) {
            return false;
        }

        String captureOwner = mob.getPersistentData().m_128461_(CaptureTags.OWNER);
        // A target that is an active ally of the same owner gives no reason to relocate.
        if (!captureOwner.isEmpty()
                && captureOwner.equals(target.getPersistentData().m_128461_(CaptureTags.OWNER))
                && !target.getPersistentData().m_128471_(CaptureTags.STORED)) {
            return false;
        }

        double currentTargetDistance = Math.sqrt(mob.m_20280_(target));
        double destinationTargetDistance = Math.sqrt(target.m_20275_(x, y, z));
        // && binds tighter than ||. The move passes if it ends more than 2 blocks closer to the
        // target, or if the target is now within 40 blocks and the destination within 48 of it.
        // Example: target 30 away, destination 45 from it: allowed.
        return destinationTargetDistance + REQUIRED_TARGET_PROGRESS < currentTargetDistance
                || currentTargetDistance <= LOCAL_COMBAT_RANGE
                && destinationTargetDistance <= MAX_COMBAT_REPOSITION_RANGE;
    }

    private static ServerPlayer findOnlineOwner(Entity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return null;
        }

        String ownerId = entity.getPersistentData().m_128461_(CaptureTags.OWNER);
        if (ownerId.isEmpty()) {
            return null;
        }

        // A malformed OWNER string gives null here instead of an exception.
        try {
            return level.m_7654_().m_6846_().m_11259_(UUID.fromString(ownerId));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static boolean consumeMoveToPermit(Entity entity, double x, double y, double z) {
        Map<UUID, MoveToPermit> permits = MOVE_TO_PERMITS.get();
        if (permits == null) {
            return false;
        }

        UUID entityId = entity.m_20148_();
        MoveToPermit permit = permits.get(entityId);
        if (permit == null) {
            return false;
        }

        // A matching, unexpired permit is used up and true is returned.
        if (isCurrentPositionPermit(entity, permit, x, y, z)) {
            permits.remove(entityId);
            if (permits.isEmpty()) {
                MOVE_TO_PERMITS.remove();
            }
            return true;
        }

        // A permit that does not match is dropped once it has expired, but kept while still fresh.
        if (isExpired(entity, permit.dimension(), permit.gameTime())) {
            permits.remove(entityId);
            if (permits.isEmpty()) {
                MOVE_TO_PERMITS.remove();
            }
        }
        return false;
    }

    private static boolean consumeTeleportApproval(Entity entity, double x, double y, double z) {
        TeleportApproval approval = matchingTeleportApproval(entity, x, y, z);
        if (approval == null) {
            return false;
        }

        // The two-argument remove deletes the entry only if it still holds this approval, so one
        // recorded meanwhile by another thread survives.
        TELEPORT_APPROVALS.remove(entity.m_20148_(), approval);
        return true;
    }

    private static TeleportApproval matchingTeleportApproval(Entity entity, double x, double y, double z) {
        TeleportApproval approval = TELEPORT_APPROVALS.get(entity.m_20148_());
        if (approval == null) {
            return null;
        }

        // Stale approvals are removed as soon as they are found; a fresh approval with a different
        // position is kept.
        if (isExpired(entity, approval.dimension(), approval.gameTime())) {
            TELEPORT_APPROVALS.remove(entity.m_20148_(), approval);
            return null;
        }

        return samePosition(approval.target(), x, y, z) ? approval : null;
    }

    private static boolean isCurrentPositionPermit(Entity entity, MoveToPermit permit, double x, double y, double z) {
        if (isExpired(entity, permit.dimension(), permit.gameTime())) {
            return false;
        }

        return samePosition(permit.target(), x, y, z);
    }

    // Approvals are only valid in the same dimension and within one game tick of being recorded.
    private static boolean isExpired(Entity entity, ResourceKey<Level> dimension, long gameTime) {
        // A non-server level or a different dimension always counts as expired.
        if (!(entity.m_9236_() instanceof ServerLevel level) || !level.m_46472_().equals(dimension)) {
            return true;
        }

        // Example: recorded at game time 100, it is valid at 100 and 101 and expired from 102; a
        // negative age also counts as expired.
        long age = level.m_46467_() - gameTime;
        return age < 0 || age > 1;
    }

    private static boolean samePosition(Vec3 expected, double x, double y, double z) {
        // Each axis may differ by up to 0.01, so small rounding in the requested coordinates still
        // matches.
        return Math.abs(expected.f_82479_ - x) <= POSITION_EPSILON
                && Math.abs(expected.f_82480_ - y) <= POSITION_EPSILON
                && Math.abs(expected.f_82481_ - z) <= POSITION_EPSILON;
    }

    private record TeleportApproval(Vec3 target, ResourceKey<Level> dimension, long gameTime) {
    }

    private record MoveToPermit(Vec3 target, ResourceKey<Level> dimension, long gameTime) {
    }
}
