/*
 * Moves captured living entities between the world and a separate storage level, keeping owner,
 * slot, order, name and the entity's original AI, gravity and invulnerability flags in its
 * persistent data. Capture and recall write the tags with stored set to true and park the entity
 * at its owner's slot in storage; summon and moveActiveToDimension write stored as false and place
 * it near the owner. Each transfer first takes a rollback snapshot of the entity and notes where
 * it was. If CaptureDimensionTransfer.move gives back anything other than a LivingEntity, recover
 * rebuilds the snapshot at the old place, so a failed transfer does not lose the entity.
 */
package com.jalvedor.monstercapture;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class CaptureService {

    private CaptureService() {
    }

    /**
     * Returns true only when every check passes and the entity ends up in storage as a
     * LivingEntity; any early false leaves the target untouched.
     */
    public static boolean capture(ServerPlayer owner, LivingEntity target) {
        if (!canCapture(owner, target)) {
            return false;
        }

        MinecraftServer server = owner.m_20194_();
        ServerLevel source = (ServerLevel) target.m_9236_();
        ServerLevel storage = CaptureStorage.get(server);
        // Capturing needs a storage level, and an entity already in storage cannot be captured
        // again.
        if (storage == null || source == storage) {
            return false;
        }

        // A negative slot means the owner has no free slot.
        int slot = CaptureRepository.nextFreeSlot(owner);
        if (slot < 0) {
            return false;
        }

        CompoundTag rollback = new CompoundTag();
        // The snapshot must be written and must hold an "id" entry, because recover rebuilds the
        // entity from it; without it a failed move could not be undone.
        if (!target.m_20223_(rollback) || !rollback.m_128425_("id", 8)) {
            return false;
        }

        double originalX = target.m_20185_();
        double originalY = target.m_20186_();
        double originalZ = target.m_20189_();
        // Only a Mob has the flag read here, so any other living entity records false.
        boolean originalNoAi = target instanceof Mob mob && mob.m_21525_();
        boolean originalNoGravity = target.m_20068_();
        boolean originalInvulnerable = target.m_20147_();
        String name = CaptureRepository.displayName(target);
        long order = nextOrder(owner);

        // The storage chunks are loaded before the move, so the entity arrives in a loaded area at
        // its slot.
        CaptureStorage.keepPlayerCellLoaded(owner);
        writeCaptureData(target, owner, slot, true, order, name, originalNoAi, originalNoGravity, originalInvulnerable);
        clearCommandTarget(target);

        BlockPos storagePos = CaptureStorage.position(owner, slot);
        // Adding 0.5 centres the entity on the slot block; y stays the block's own height.
        Entity moved = CaptureDimensionTransfer.move(target, storage,
                storagePos.m_123341_() + 0.5, storagePos.m_123342_(), storagePos.m_123343_() + 0.5);
        if (moved instanceof LivingEntity stored) {
            applyStoredRuntime(stored);
            CaptureAdvancements.onCaptured(owner, stored);
            return true;
        }

        // The snapshot goes back to the source level at the noted coordinates in active state,
        // with the flags read before the tags were rewritten.
        recover(source, rollback, originalX, originalY, originalZ, originalNoAi, originalNoGravity, originalInvulnerable, false);
        return false;
    }

    /**
     * Brings one stored entity from the owner's slot to a free spot near the owner in the owner's
     * current level.
     */
    public static boolean summon(ServerPlayer owner, int slot) {
        LivingEntity stored = CaptureRepository.findStored(owner, slot);
        if (stored == null) {
            return false;
        }

        ServerLevel destination = owner.m_284548_();
        ServerLevel storage = CaptureStorage.get(owner.m_20194_());
        // Summoning into the storage level itself is refused, as is summoning when there is no
        // storage level.
        if (destination == storage || storage == null) {
            return false;
        }

        CompoundTag rollback = new CompoundTag();
        if (!stored.m_20223_(rollback) || !rollback.m_128425_("id", 8)) {
            return false;
        }

        CompoundTag data = stored.getPersistentData();
        // The stored tags must name this exact slot and this owner's UUID string, so a mismatched
        // lookup never moves the wrong entity.
        if (data.m_128451_(CaptureTags.SLOT) != slot
                || !owner.m_20148_().toString().equals(data.m_128461_(CaptureTags.OWNER))) {
            return false;
        }

        boolean originalNoAi = data.m_128471_(CaptureTags.ORIGINAL_NO_AI);
        boolean originalNoGravity = data.m_128471_(CaptureTags.ORIGINAL_NO_GRAVITY);
        boolean originalInvulnerable = data.m_128471_(CaptureTags.ORIGINAL_INVULNERABLE);
        long order = data.m_128454_(CaptureTags.ORDER);
        String name = data.m_128461_(CaptureTags.DISPLAY_NAME);

        // The spot is searched before any tag is rewritten, so a null result leaves the stored
        // entity unchanged.
        Vec3 summonPosition = findSummonPosition(owner, stored, destination);
        if (summonPosition == null) {
            return false;
        }

        writeCaptureData(stored, owner, slot, false, order, name, originalNoAi, originalNoGravity, originalInvulnerable);
        clearCommandTarget(stored);
        CaptureEffects.spawnSummonStart(destination, summonPosition, stored);

        Entity moved = CaptureDimensionTransfer.move(stored, destination,
                summonPosition.f_82479_, summonPosition.f_82480_, summonPosition.f_82481_);
        // Each step below runs only after a successful move: summon-tracking lifetime, render
        // reset, clearing a home position, restoring the original flags, then the ally visual
        // broadcast and finish effect.
        if (moved instanceof LivingEntity summoned) {
            CaptureSummonTracker.startNewNodeLifetime(summoned);
            CapturedEntityRenderStateReset.clear(summoned);
            clearCataclysmHomePosition(summoned);
            applyActiveRuntime(summoned, originalNoAi, originalNoGravity, originalInvulnerable);
            CaptureNetwork.broadcastAllyVisual(owner.m_20194_(), summoned.m_20148_(), true);
            CaptureEffects.spawnSummonFinish(destination, summoned);
            return true;
        }

        // A refused move puts the snapshot back at the slot in storage in stored state.
        recoverStoredRollback(storage, rollback, owner, slot);
        return false;
    }

    /**
     * Sends one active ally of this owner back to storage; a stored, foreign or non-Mob entity
     * gives false.
     */
    public static boolean recall(ServerPlayer owner, UUID entityId) {
        Entity entity = CaptureRepository.findById(owner, entityId);
        if (!(entity instanceof Mob ally) || !isActiveOwnedAlly(owner, ally)) {
            return false;
        }

        ServerLevel storage = CaptureStorage.get(owner.m_20194_());
        if (storage == null || ally.m_9236_() == storage) {
            return false;
        }
        // The token is taken before the move so that its descendants can still be found and
        // discarded afterwards.
        String summonNodeToken = CaptureSummonTracker.ensureNodeToken(ally);

        // Effects and target clearing run only when the ally is in a server-side level.
        if (ally.m_9236_() instanceof ServerLevel source) {
            CaptureEffects.spawnRecall(source, ally);
            CaptureDimensionTransfer.clearTargeting(source, ally);
        }
        boolean recalled = moveActiveToStorage(owner, ally, storage);
        // Descendants are discarded and the visual cleared only if the move to storage worked.
        if (recalled) {
            CaptureSummonTracker.discardDescendants(owner.m_20194_(), entityId, summonNodeToken);
            CaptureNetwork.broadcastAllyVisual(owner.m_20194_(), entityId, false);
        }
        return recalled;
    }

    /**
     * Counts successful recalls; entries already stored are skipped and failed recalls are not
     * counted.
     */
    public static int recallAll(ServerPlayer owner) {
        int recalled = 0;
        for (CaptureRepository.Entry entry : CaptureRepository.entries(owner)) {
            if (!entry.stored() && recall(owner, entry.entityId())) {
                recalled++;
            }
        }
        return recalled;
    }

    /**
     * Renames an entity whose tags name this owner; the stored name and the visible custom name
     * are set together.
     */
    public static boolean rename(ServerPlayer owner, UUID entityId, String newName) {
        if (owner == null || entityId == null || newName == null) {
            return false;
        }

        // Surrounding whitespace is trimmed, so "  Rex  " becomes "Rex" and a blank name gives
        // false.
        String name = newName.trim();
        if (name.isEmpty()) {
            return false;
        }
        // Names longer than 32 characters keep their first 32.
        if (name.length() > 32) {
            name = name.substring(0, 32);
        }

        Entity entity = CaptureRepository.findById(owner, entityId);
        if (!(entity instanceof LivingEntity living)) {
            return false;
        }

        CompoundTag data = living.getPersistentData();
        if (!owner.m_20148_().toString().equals(data.m_128461_(CaptureTags.OWNER))) {
            return false;
        }

        data.m_128359_(CaptureTags.DISPLAY_NAME, name);
        living.m_6593_(Component.m_237113_(name));
        return true;
    }

    /**
     * Discards the found entity and, when owner and server are present, every descendant tracked
     * under its summon token.
     */
    public static boolean remove(ServerPlayer owner, UUID entityId) {
        Entity entity = CaptureRepository.findById(owner, entityId);
        if (!(entity instanceof LivingEntity living)) {
            return false;
        }

        if (owner != null && owner.m_20194_() != null) {
            String summonNodeToken = CaptureSummonTracker.ensureNodeToken(living);
            CaptureSummonTracker.discardDescendants(owner.m_20194_(), entityId, summonNodeToken);
        }
        entity.m_146870_();
        return true;
    }

    /**
     * Moves an active ally into another level beside the owner, keeping its tags and flags; the
     * same level or a null destination gives false.
     */
    public static boolean moveActiveToDimension(ServerPlayer owner, Mob ally, ServerLevel destination) {
        if (!isActiveOwnedAlly(owner, ally) || destination == null || ally.m_9236_() == destination) {
            return false;
        }

        if (!(ally.m_9236_() instanceof ServerLevel source)) {
            return false;
        }

        CompoundTag rollback = new CompoundTag();
        if (!ally.m_20223_(rollback) || !rollback.m_128425_("id", 8)) {
            return false;
        }

        double originalX = ally.m_20185_();
        double originalY = ally.m_20186_();
        double originalZ = ally.m_20189_();
        CompoundTag data = ally.getPersistentData();
        int slot = data.m_128451_(CaptureTags.SLOT);
        long order = data.m_128454_(CaptureTags.ORDER);
        String name = data.m_128461_(CaptureTags.DISPLAY_NAME);
        boolean originalNoAi = data.m_128471_(CaptureTags.ORIGINAL_NO_AI);
        boolean originalNoGravity = data.m_128471_(CaptureTags.ORIGINAL_NO_GRAVITY);
        boolean originalInvulnerable = data.m_128471_(CaptureTags.ORIGINAL_INVULNERABLE);

        writeCaptureData(ally, owner, slot, false, order, name, originalNoAi, originalNoGravity, originalInvulnerable);
        clearCommandTarget(ally);

        // No space search here: the ally lands 1.75 blocks off on x and z, so an owner at (10, 64,
        // -3) sends it to (11.75, 64, -1.25).
        Entity moved = CaptureDimensionTransfer.move(ally, destination,
                owner.m_20185_() + 1.75, owner.m_20186_(), owner.m_20189_() + 1.75);
        if (moved instanceof LivingEntity movedAlly) {
            applyActiveRuntime(movedAlly, originalNoAi, originalNoGravity, originalInvulnerable);
            return true;
        }

        recover(source, rollback, originalX, originalY, originalZ, originalNoAi, originalNoGravity, originalInvulnerable, false);
        return false;
    }

    /**
     * Shared by recall: rewrites the tags as stored, parks the ally at its slot and forces the
     * stored flags, restoring the snapshot where it was on failure.
     */
    private static boolean moveActiveToStorage(ServerPlayer owner, Mob ally, ServerLevel storage) {
        CompoundTag rollback = new CompoundTag();
        if (!ally.m_20223_(rollback) || !rollback.m_128425_("id", 8)) {
            return false;
        }

        double originalX = ally.m_20185_();
        double originalY = ally.m_20186_();
        double originalZ = ally.m_20189_();
        CompoundTag data = ally.getPersistentData();
        int slot = data.m_128451_(CaptureTags.SLOT);
        long order = data.m_128454_(CaptureTags.ORDER);
        String name = data.m_128461_(CaptureTags.DISPLAY_NAME);
        boolean originalNoAi = data.m_128471_(CaptureTags.ORIGINAL_NO_AI);
        boolean originalNoGravity = data.m_128471_(CaptureTags.ORIGINAL_NO_GRAVITY);
        boolean originalInvulnerable = data.m_128471_(CaptureTags.ORIGINAL_INVULNERABLE);

        CaptureStorage.keepPlayerCellLoaded(owner);
        writeCaptureData(ally, owner, slot, true, order, name, originalNoAi, originalNoGravity, originalInvulnerable);
        clearCommandTarget(ally);

        BlockPos storagePos = CaptureStorage.position(owner, slot);
        Entity moved = CaptureDimensionTransfer.move(ally, storage,
                storagePos.m_123341_() + 0.5, storagePos.m_123342_(), storagePos.m_123343_() + 0.5);
        if (moved instanceof LivingEntity stored) {
            applyStoredRuntime(stored);
            return true;
        }

        // The level is read after the move; per recover, a refused move leaves the original where
        // it was, so this is taken as the level it is still in.
        recover((ServerLevel) ally.m_9236_(), rollback, originalX, originalY, originalZ, originalNoAi, originalNoGravity, originalInvulnerable, false);
        return false;
    }

    /**
     * Tries four searches in order and takes the first non-null result: floor-backed spots at the
     * owner's height up to 3 above, then floor-backed spots 1 to 3 below, then open space without
     * a floor 0 to 2 above, then 1 to 3 below. So any floor-backed spot beats every floating one,
     * and null means all four failed.
     */
    private static Vec3 findSummonPosition(ServerPlayer owner, LivingEntity entity, ServerLevel level) {
        int originX = (int) Math.floor(owner.m_20185_());
        int originY = (int) Math.floor(owner.m_20186_());
        int originZ = (int) Math.floor(owner.m_20189_());

        Vec3 candidate = findGroundSummonPosition(owner, entity, level, originX, originY, originZ, new int[]{0, 1, 2, 3});
        if (candidate != null) {
            return candidate;
        }

        candidate = findGroundSummonPosition(owner, entity, level, originX, originY, originZ, new int[]{-1, -2, -3});
        if (candidate != null) {
            return candidate;
        }

        candidate = findCollisionFreeSummonPosition(owner, entity, level, originX, originY, originZ, new int[]{0, 1, 2});
        if (candidate != null) {
            return candidate;
        }
        return findCollisionFreeSummonPosition(owner, entity, level, originX, originY, originZ, new int[]{-1, -2, -3});
    }

    /**
     * Scans square rings of radius 1 to 6 around the owner's block, skipping the owner's own
     * column, and keeps the lowest-scoring spot over all rings rather than the first one found; on
     * a tied score the earlier spot stays.
     */
    private static Vec3 findGroundSummonPosition(
            ServerPlayer owner,
            LivingEntity entity,
            ServerLevel level,
            int originX,
            int originY,
            int originZ,
            int[] verticalOffsets
    ) {
        Vec3 best = null;
        double bestScore = Double.MAX_VALUE;

        for (int radius = 1; radius <= 6; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only visit the outer ring of the current square radius.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }

                    int x = originX + dx;
                    int z = originZ + dz;
                    for (int verticalOffset : verticalOffsets) {
                        int feetY = originY + verticalOffset;
                        BlockPos floorPos = new BlockPos(x, feetY - 1, z);
                        BlockState floor = level.m_8055_(floorPos);
                        // The block under the feet must pass the level's face check for its upper
                        // side, or this height is skipped.
                        if (!floor.m_60783_(level, floorPos, Direction.UP)) {
                            continue;
                        }

                        Vec3 candidate = new Vec3(x + 0.5, feetY, z + 0.5);
                        if (!hasSafeCollisionSpace(level, entity, candidate)) {
                            continue;
                        }

                        double score = summonPositionScore(owner, entity, level, candidate, verticalOffset);
                        if (score < bestScore) {
                            best = candidate;
                            bestScore = score;
                        }
                    }
                }
            }
        }

        return best;
    }

    /**
     * Same ring scan and scoring as the ground search, but it asks only for room for the entity's
     * box, not for a floor.
     */
    private static Vec3 findCollisionFreeSummonPosition(
            ServerPlayer owner,
            LivingEntity entity,
            ServerLevel level,
            int originX,
            int originY,
            int originZ,
            int[] verticalOffsets
    ) {
        Vec3 best = null;
        double bestScore = Double.MAX_VALUE;

        for (int radius = 1; radius <= 6; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }

                    for (int verticalOffset : verticalOffsets) {
                        Vec3 candidate = new Vec3(originX + dx + 0.5, originY + verticalOffset, originZ + dz + 0.5);
                        if (!hasSafeCollisionSpace(level, entity, candidate)) {
                            continue;
                        }

                        double score = summonPositionScore(owner, entity, level, candidate, verticalOffset);
                        if (score < bestScore) {
                            best = candidate;
                            bestScore = score;
                        }
                    }
                }
            }
        }

        return best;
    }

    /**
     * Lower is better. For an owner at x 0.5, z 0.5 and a spot at (2.5, 0.5), offset -1 with
     * blocked sight scores 2 + 3 + 4 + 5 = 14, while offset +1 with clear sight scores 2 + 3 = 5.
     */
    private static double summonPositionScore(
            ServerPlayer owner,
            LivingEntity entity,
            ServerLevel level,
            Vec3 candidate,
            int verticalOffset
    ) {
        double dx = candidate.f_82479_ - owner.m_20185_();
        double dz = candidate.f_82481_ - owner.m_20189_();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // Height changes cost extra, and going below the owner costs more than going above.
        double verticalPenalty = Math.abs(verticalOffset) * 3.0;
        if (verticalOffset < 0) {
            verticalPenalty += Math.abs(verticalOffset) * 4.0;
        }
        double visibilityPenalty = hasClearSummonSight(owner, entity, level, candidate) ? 0.0 : 5.0;
        return horizontalDistance + verticalPenalty + visibilityPenalty;
    }

    private static boolean hasClearSummonSight(
            ServerPlayer owner,
            LivingEntity entity,
            ServerLevel level,
            Vec3 candidate
    ) {
        // The ray aims at half the entity's height, held between 0.25 and 1.25: a height of 1.8
        // gives 0.9, 4.0 gives 1.25 and 0.3 gives 0.25.
        double targetHeight = Math.max(0.25, Math.min(entity.m_20206_() * 0.5, 1.25));
        Vec3 target = candidate.m_82520_(0.0, targetHeight, 0.0);
        // The ray runs from the owner's position to the target, hitting block colliders and
        // ignoring fluids; only a MISS counts as clear sight.
        return level.m_45547_(new ClipContext(
                        owner.m_146892_(),
                        target,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        owner
                )).m_6662_() == HitResult.Type.MISS;
    }

    private static boolean hasSafeCollisionSpace(ServerLevel level, LivingEntity entity, Vec3 candidate) {
        // The entity's current box is shifted by the gap between its position and the spot, so the
        // test uses the entity's real size wherever it stands now.
        AABB box = entity.m_20191_().m_82386_(
                candidate.f_82479_ - entity.m_20185_(),
                candidate.f_82480_ - entity.m_20186_(),
                candidate.f_82481_ - entity.m_20189_()
        );
        return level.m_45756_(entity, box);
    }

    /**
     * Refuses dead targets, players, client-side levels, anything already in storage, riders and
     * ridden entities, and entities already stored or owned.
     */
    private static boolean canCapture(ServerPlayer owner, LivingEntity target) {
        if (owner == null || target == null
                || !target.m_6084_()
                || target instanceof ServerPlayer
                || target.m_9236_().f_46443_) {
            return false;
        }

        if (target.m_9236_() instanceof ServerLevel level && CaptureStorage.isStorage(level)) {
            return false;
        }

        if (target.m_20159_() || target.m_20160_()) {
            return false;
        }

        CompoundTag data = target.getPersistentData();
        if (data.m_128471_(CaptureTags.STORED) || !data.m_128461_(CaptureTags.OWNER).isEmpty()) {
            return false;
        }

        float maxHealth = target.m_21233_();
        // Low enough means at most 10% of max health, or at most about 1 health: with max 200 the
        // cut is 20; with max 5 it is 0.5, yet 1 health still passes.
        boolean lowEnough = target.m_21223_() <= maxHealth * 0.10F || target.m_21223_() <= 1.0001F;
        // A zero max health never qualifies, and the owner must hold fewer captures than the
        // game-rule limit.
        return maxHealth > 0.0F
                && lowEnough
                && CaptureRepository.count(owner) < CaptureGameRules.getMaxCapturedMonsters(owner.m_9236_());
    }

    private static boolean isActiveOwnedAlly(ServerPlayer owner, Mob entity) {
        CompoundTag data = entity.getPersistentData();
        return !data.m_128471_(CaptureTags.STORED)
                && owner.m_20148_().toString().equals(data.m_128461_(CaptureTags.OWNER));
    }

    /**
     * Overwrites every capture tag on each call, so callers pass the values read earlier to keep
     * them; a null name is stored as an empty string.
     */
    private static void writeCaptureData(
            LivingEntity entity,
            ServerPlayer owner,
            int slot,
            boolean stored,
            long order,
            String name,
            boolean originalNoAi,
            boolean originalNoGravity,
            boolean originalInvulnerable
    ) {
        CompoundTag data = entity.getPersistentData();
        data.m_128359_(CaptureTags.OWNER, owner.m_20148_().toString());
        data.m_128405_(CaptureTags.SLOT, slot);
        data.m_128379_(CaptureTags.STORED, stored);
        data.m_128356_(CaptureTags.ORDER, order);
        data.m_128359_(CaptureTags.DISPLAY_NAME, name == null ? "" : name);
        data.m_128379_(CaptureTags.ORIGINAL_NO_AI, originalNoAi);
        data.m_128379_(CaptureTags.ORIGINAL_NO_GRAVITY, originalNoGravity);
        data.m_128379_(CaptureTags.ORIGINAL_INVULNERABLE, originalInvulnerable);
    }

    /**
     * Looks up an optional interface by name through the entity's class loader without running its
     * setup, and sets its home position to null; any lookup or call failure is ignored, so a
     * summon never fails here.
     */
    private static void clearCataclysmHomePosition(LivingEntity entity) {
        try {
            Class<?> homeEntityType = Class.forName(
                    "com.github.L_Ender.cataclysm.entity.etc.IHomeEntity",
                    false,
                    entity.getClass().getClassLoader()
            );
            if (!homeEntityType.isInstance(entity)) {
                return;
            }

            homeEntityType.getMethod("setHomePos", GlobalPos.class).invoke(entity, (Object) null);
        } catch (ClassNotFoundException ignored) {
            // Cataclysm is not installed; nothing to clear.
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
    }

    /**
     * Drops any command target, so an entity does not carry an old order through a transfer.
     */
    private static void clearCommandTarget(LivingEntity entity) {
        entity.getPersistentData().m_128473_(CaptureTags.COMMAND_TARGET);
    }

    /**
     * Puts a stored entity in the state it keeps while parked: gravity and invulnerability flags
     * forced on, and for a Mob also the AI flag on, target set to null and its navigation called.
     */
    private static void applyStoredRuntime(LivingEntity entity) {
        CapturedEntityRenderStateReset.clear(entity);
        entity.m_20242_(true);
        entity.m_20331_(true);
        if (entity instanceof Mob mob) {
            mob.m_21557_(true);
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            mob.m_21530_();
        }
    }

    /**
     * Sets the same properties as applyStoredRuntime, but from the original flags saved at capture
     * instead of forcing them on.
     */
    private static void applyActiveRuntime(
            LivingEntity entity,
            boolean noAi,
            boolean noGravity,
            boolean invulnerable
    ) {
        entity.m_20242_(noGravity);
        entity.m_20331_(invulnerable);
        if (entity instanceof Mob mob) {
            mob.m_21557_(noAi);
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            mob.m_21530_();
        }
    }

    /**
     * Rebuilds the snapshot at the owner's slot in storage in stored state; the flags come from
     * the snapshot's "ForgeData" compound.
     */
    private static void recoverStoredRollback(
            ServerLevel storage,
            CompoundTag rollback,
            ServerPlayer owner,
            int slot
    ) {
        if (storage == null) {
            return;
        }
        BlockPos pos = CaptureStorage.position(owner, slot);
        recover(storage, rollback, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                rollback.m_128469_("ForgeData").m_128471_(CaptureTags.ORIGINAL_NO_AI),
                rollback.m_128469_("ForgeData").m_128471_(CaptureTags.ORIGINAL_NO_GRAVITY),
                rollback.m_128469_("ForgeData").m_128471_(CaptureTags.ORIGINAL_INVULNERABLE),
                true);
    }

    /**
     * Rebuilds an entity from the snapshot at the given coordinates, keeping its saved rotation; a
     * null level leaves nothing rebuilt.
     */
    private static void recover(
            ServerLevel level,
            CompoundTag rollback,
            double x,
            double y,
            double z,
            boolean noAi,
            boolean noGravity,
            boolean invulnerable,
            boolean stored
    ) {
        if (level == null) {
            return;
        }

        Entity restored = EntityType.m_20645_(rollback.m_6426_(), level, entity -> entity);
        if (restored instanceof LivingEntity living) {
            living.m_7678_(x, y, z, living.m_146908_(), living.m_146909_());
            // A refused move leaves the original here, carrying the tags written for the move and
            // the snapshot's UUID; it makes way for the snapshot.
            Entity original = level.m_8791_(living.m_20148_());
            if (original != null) {
                original.m_146870_();
            }
            // If the level refuses the rebuilt entity, it is discarded so no stray copy remains.
            if (!level.m_7967_(living)) {
                living.m_146870_();
                return;
            }
            if (stored) {
                applyStoredRuntime(living);
            } else {
                applyActiveRuntime(living, noAi, noGravity, invulnerable);
            }
        } else if (restored != null) {
            restored.m_146870_();
        }
    }

    /**
     * One more than the highest order among the owner's entries, so with orders 3 and 7 the next
     * is 8 and an empty list gives 1.
     */
    private static long nextOrder(ServerPlayer owner) {
        long highest = 0L;
        for (CaptureRepository.Entry entry : CaptureRepository.entries(owner)) {
            highest = Math.max(highest, entry.order());
        }
        return highest + 1L;
    }
}
