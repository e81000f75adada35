/*
 * Binds mobs that appear while a captured ally is acting to that ally, and ends whole summon trees
 * when a lineage dies. beginMobTick and endMobTick keep a per-thread stack of tick frames, and
 * beginLivingHurt and endLivingHurt keep a per-thread stack of hurt scopes plus a suppression
 * count. Each begin must be paired with its end on the same thread. onEntityJoinLevel either
 * discards an already-summoned mob whose lineage is dead, or finds a summoner from native
 * ownership, reflective probes or the current tick frame, then writes owner, parent and token tags
 * on the child. Tokens retired in CaptureSummonLineageData let children that were unloaded at the
 * time drop out when they next join or tick.
 */
package com.jalvedor.monstercapture;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Tracks summon lineage for capture allies.
 *
 * While an active ally's mob tick runs, it is pushed on a per-thread stack so that an unowned
 * mob joining the level during that tick can be bound to the ally as a summoned child.
 *
 * Inside a hurt callback during an ally's tick, attribution from the tracked ally is suppressed
 * unless the victim is an active ally of the same owner.
 */
public final class CaptureSummonTracker {
    /**
     * summoner is the ticking mob only when it was an active ally at push time, and null
     * otherwise. A non-ally frame nested inside an ally's tick therefore hides that ally.
     * hurtScopeDepthAtStart lets endMobTick close hurt scopes left open during this tick.
     */
    private record TickFrame(Mob tickingMob, LivingEntity summoner, int hurtScopeDepthAtStart) {}

    /**
     * A queue entry in the descendant walk; children can match on either the UUID or the token.
     */
    private record ParentRef(UUID uuid, String token) {}

    /**
     * Removed whenever it becomes empty, so an absent value and an empty stack mean the same
     * thing.
     */
    private static final ThreadLocal<Deque<TickFrame>> TICK_FRAMES = new ThreadLocal<>();
    /**
     * One entry per hurt scope entered during a tracked tick. The flag is true when that scope
     * armed spawn suppression.
     */
    private static final ThreadLocal<Deque<Boolean>> HURT_SCOPES = new ThreadLocal<>();
    /**
     * An absent value means zero. beginLivingHurt arms only when the count is zero and then sets
     * it to 1. While it is positive, currentTrackedSummoner yields null.
     */
    private static final ThreadLocal<Integer> SUPPRESSED_SPAWNS = new ThreadLocal<>();

    // Probed by reflection on the child; any entity found is still checked with isActiveAlly
    // before it is trusted.
    private static final String[] OWNER_REFERENCE_METHODS = {
            "getSummoner", "getSummonedBy", "getSummonerEntity",
            "getOwner", "getOwnerEntity", "getCaster", "getMaster", "getCreator",
            "getController", "getParent", "getTrueOwner"
    };
    /**
     * Unlike the reference probes, these return UUIDs, which are looked up across all levels
     * before being accepted.
     */
    private static final String[] OWNER_UUID_METHODS = {
            "getSummonerUUID", "getSummonedByUUID", "getOwnerUUID", "getOwnerUuid",
            "getCasterUUID", "getMasterUUID", "getCreatorUUID", "getControllerUUID",
            "getParentUUID"
    };

    private CaptureSummonTracker() {}

    /** Binds a newly joined unowned mob to the capture ally that summoned it. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || CaptureStorage.isStorage(level)
                || !(event.getEntity() instanceof Mob child)) {
            return;
        }
        MinecraftServer server = level.m_7654_();
        CompoundTag data = child.getPersistentData();
        // Already-summoned mobs are never rebound; they are only checked for a dead lineage.
        if (data.m_128471_(CaptureTags.SUMMONED)) {
            // Discard a summoned mob whose parent lineage was retired or whose loaded parent
            // is no longer an active ally.
            String parentToken = data.m_128461_(CaptureTags.SUMMONED_BY_TOKEN);
            if (isRetired(server, parentToken)
                    || hasLoadedInactiveParent(server, data.m_128461_(CaptureTags.SUMMONED_BY))) {
                // A token is ensured before the walk, so this child's own token is retired and its
                // unloaded descendants are caught later.
                String nodeToken = ensureNodeToken(child);
                discardDescendants(server, child.m_20148_(), nodeToken);
                CaptureNetwork.broadcastAllyVisual(server, child.m_20148_(), false);
                event.setCanceled(true);
                child.m_146870_();
            }
            return;
        }
        // Stored mobs and mobs that already carry an owner keep their existing binding.
        if (data.m_128471_(CaptureTags.STORED)
                || !data.m_128461_(CaptureTags.OWNER).isEmpty()) {
            return;
        }

        LivingEntity parent = resolveSummoner(child, level);
        if (!isActiveAlly(parent)) {
            return;
        }
        bindSummonedChild(parent, child);
    }

    /**
     * Retires the entity's current token, so every descendant bound to it is discarded when it
     * next joins or ticks, then gives the entity a fresh random token for new summons.
     */
    public static void startNewNodeLifetime(LivingEntity entity) {
        if (entity == null || !(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        String oldToken = entity.getPersistentData().m_128461_(CaptureTags.SUMMON_NODE_TOKEN);
        if (!oldToken.isEmpty()) {
            CaptureSummonLineageData.get(level.m_7654_()).retire(oldToken);
        }
        entity.getPersistentData().m_128359_(CaptureTags.SUMMON_NODE_TOKEN, UUID.randomUUID().toString());
    }

    /**
     * Assigns a token lazily on first use; a null entity yields the empty string.
     */
    public static String ensureNodeToken(LivingEntity entity) {
        if (entity == null) {
            return "";
        }
        CompoundTag data = entity.getPersistentData();
        String token = data.m_128461_(CaptureTags.SUMMON_NODE_TOKEN);
        if (!token.isEmpty()) {
            return token;
        }
        token = UUID.randomUUID().toString();
        data.m_128359_(CaptureTags.SUMMON_NODE_TOKEN, token);
        return token;
    }

    /** Returns true when the mob was discarded as an obsolete summon. */
    public static boolean beginMobTick(Mob mob) {
        if (mob == null || mob.m_9236_().f_46443_) {
            return false;
        }
        if (discardIfObsoleteSummon(mob)) {
            return true;
        }
        // The frame logic below has three cases. With no stack and an inactive mob, nothing is
        // pushed. With a non-empty stack and an inactive mob, a frame with a null summoner masks
        // the outer ally. With an active mob, the mob itself becomes the summoner. For example,
        // ally A ticks and pushes (A, A); hostile B then ticks inside A's tick and pushes (B,
        // null); a mob that joins during B's tick is not attributed to A.
        Deque<TickFrame> frames = TICK_FRAMES.get();
        boolean active = isActiveAlly(mob);
        if (frames == null) {
            if (!active) {
                return false;
            }
            frames = new ArrayDeque<>();
            TICK_FRAMES.set(frames);
        } else if (frames.isEmpty() && !active) {
            TICK_FRAMES.remove();
            return false;
        }
        // The ally gets a token now so children bound during this tick can point at it.
        if (active) {
            ensureNodeToken(mob);
        }
        frames.push(new TickFrame(mob, active ? mob : null, hurtScopeDepth()));
        return false;
    }

    /**
     * Runs the same dead-lineage test as the join path, but on each tick. This catches summons
     * that were already loaded when their parent's token was retired or their parent stopped being
     * an active ally.
     */
    private static boolean discardIfObsoleteSummon(Mob mob) {
        CompoundTag data = mob.getPersistentData();
        if (!data.m_128471_(CaptureTags.SUMMONED) || !(mob.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        MinecraftServer server = level.m_7654_();
        String parentToken = data.m_128461_(CaptureTags.SUMMONED_BY_TOKEN);
        String parentId = data.m_128461_(CaptureTags.SUMMONED_BY);
        if (!isRetired(server, parentToken) && !hasLoadedInactiveParent(server, parentId)) {
            return false;
        }
        String nodeToken = ensureNodeToken(mob);
        discardDescendants(server, mob.m_20148_(), nodeToken);
        CaptureNetwork.broadcastAllyVisual(server, mob.m_20148_(), false);
        mob.m_146870_();
        return true;
    }

    public static void endMobTick(Mob mob) {
        Deque<TickFrame> frames = TICK_FRAMES.get();
        if (frames == null || frames.isEmpty()) {
            TICK_FRAMES.remove();
            return;
        }
        // Normally the top frame belongs to this mob. Otherwise the stack is out of sync,
        // so drop it and all hurt scopes entirely.
        TickFrame frame = frames.peek();
        if (frame.tickingMob == mob) {
            // Pops any scopes opened during this tick that were never closed, and lowers the
            // suppression count for each one that armed it.
            unwindHurtScopesTo(frame.hurtScopeDepthAtStart);
            frames.pop();
        } else {
            frames.clear();
            clearHurtScopes();
        }
        if (frames.isEmpty()) {
            TICK_FRAMES.remove();
        }
    }

    private static LivingEntity rawTrackedSummoner() {
        Deque<TickFrame> frames = TICK_FRAMES.get();
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        return frames.peek().summoner;
    }

    /**
     * Used for attribution; while suppression is armed, tick frames are ignored.
     */
    private static LivingEntity currentTrackedSummoner() {
        if (suppressionDepth() > 0) {
            return null;
        }
        return rawTrackedSummoner();
    }

    /**
     * Opens a hurt scope during a tracked tick. Suppression is armed when the tracked summoner
     * is an active ally, nothing is suppressed yet, and the victim is not an active ally of the
     * same owner.
     */
    public static void beginLivingHurt(LivingEntity victim) {
        if (victim == null || victim.m_9236_().f_46443_) {
            return;
        }
        Deque<TickFrame> tickFrames = TICK_FRAMES.get();
        if (tickFrames == null || tickFrames.isEmpty()) {
            return;
        }
        Deque<Boolean> scopes = HURT_SCOPES.get();
        int depth = suppressionDepth();
        LivingEntity tracked = rawTrackedSummoner();
        // When tracked is null, isActiveAlly(tracked) fails first, so ownerKey is never called on
        // null.
        boolean sameOwnerAlly = isActiveAlly(tracked)
                && isActiveAlly(victim)
                && ownerKey(tracked).equals(ownerKey(victim));
        // For example, ally A of owner P hurts zombie Z: the count is 0, A is active and Z is not
        // P's ally, so the scope arms. A mob spawned during that hurt is not bound to A through
        // the frame. If A hurts P's ally B instead, attribution to A stays on.
        boolean suppress = depth == 0 && isActiveAlly(tracked) && !sameOwnerAlly;
        // A non-arming scope is recorded only when a stack already exists, so an unrecorded begin
        // meets an absent stack in endLivingHurt, and pairs stay aligned.
        if (scopes == null) {
            if (!suppress) {
                return;
            }
            scopes = new ArrayDeque<>();
            HURT_SCOPES.set(scopes);
        } else if (scopes.isEmpty() && !suppress) {
            HURT_SCOPES.remove();
            return;
        }
        scopes.push(suppress);
        if (suppress) {
            SUPPRESSED_SPAWNS.set(depth + 1);
        }
    }

    public static void endLivingHurt() {
        Deque<Boolean> scopes = HURT_SCOPES.get();
        if (scopes == null || scopes.isEmpty()) {
            HURT_SCOPES.remove();
            return;
        }
        boolean suppress = scopes.pop();
        if (suppress) {
            decrementSuppression();
        }
        if (scopes.isEmpty()) {
            HURT_SCOPES.remove();
        }
    }

    private static int suppressionDepth() {
        Integer depth = SUPPRESSED_SPAWNS.get();
        return depth == null ? 0 : depth;
    }

    /**
     * Removing the value instead of storing 0 keeps the rule that absent means zero.
     */
    private static void decrementSuppression() {
        int depth = suppressionDepth();
        if (depth <= 1) {
            SUPPRESSED_SPAWNS.remove();
        } else {
            SUPPRESSED_SPAWNS.set(depth - 1);
        }
    }

    private static int hurtScopeDepth() {
        Deque<Boolean> scopes = HURT_SCOPES.get();
        return scopes == null ? 0 : scopes.size();
    }

    private static void unwindHurtScopesTo(int expectedDepth) {
        Deque<Boolean> scopes = HURT_SCOPES.get();
        // With no scope stack, no armed scope can remain, so the count is reset outright.
        if (scopes == null) {
            SUPPRESSED_SPAWNS.remove();
            return;
        }
        while (scopes.size() > expectedDepth) {
            if (scopes.pop()) {
                decrementSuppression();
            }
        }
        if (scopes.isEmpty()) {
            HURT_SCOPES.remove();
        }
    }

    private static void clearHurtScopes() {
        HURT_SCOPES.remove();
        SUPPRESSED_SPAWNS.remove();
    }

    /**
     * A native owner that is itself an active ally wins. Otherwise the tracked ally is used,
     * subject to the owner check below.
     */
    private static LivingEntity resolveSummoner(Mob child, ServerLevel level) {
        Entity nativeOwner = findNativeOwner(child, level);
        if (nativeOwner instanceof LivingEntity living && isActiveAlly(living)) {
            return living;
        }

        LivingEntity tracked = currentTrackedSummoner();
        if (!isActiveAlly(tracked)) {
            return null;
        }
        // Without a native owner the tracked ally is used; a native owner is accepted only
        // if it is the tracked ally's owner.
        if (nativeOwner == null) {
            return tracked;
        }
        // This matches only when the tracked ally's OWNER tag holds the native owner's UUID in
        // toString form, for example when the native owner is the player who owns the ally.
        return nativeOwner.m_20148_().toString().equals(ownerKey(tracked)) ? tracked : null;
    }

    /**
     * Probes in order: the OwnableEntity owner, then the reference methods, then the UUID methods.
     * The first active ally found is returned at once. Otherwise the first UUID seen is kept,
     * except that an ownable UUID replaces the owner entity's UUID. That UUID is resolved at the
     * end, and any entity type may come back.
     */
    private static Entity findNativeOwner(Mob child, ServerLevel level) {
        UUID ownerUuid = null;
        if (child instanceof OwnableEntity ownable) {
            LivingEntity owner = ownable.m_269323_();
            if (owner != null) {
                if (isActiveAlly(owner)) {
                    return owner;
                }
                ownerUuid = owner.m_20148_();
            }

            UUID ownerUuidCandidate = ownable.m_21805_();
            if (ownerUuidCandidate != null) {
                ownerUuid = ownerUuidCandidate;
            }
        }

        for (String methodName : OWNER_REFERENCE_METHODS) {
            try {
                // getMethod finds only public methods, including inherited ones; when a name is
                // absent, the exception is swallowed and the next name is tried.
                Method method = child.getClass().getMethod(methodName);
                if (method.getParameterCount() != 0) {
                    continue;
                }
                Object value = method.invoke(child);
                if (value instanceof Entity entity) {
                    if (entity instanceof LivingEntity living && isActiveAlly(living)) {
                        return living;
                    }
                    if (ownerUuid == null) {
                        ownerUuid = entity.m_20148_();
                    }
                } else if (value instanceof UUID uuid) {
                    if (ownerUuid == null) {
                        ownerUuid = uuid;
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
                // Optional summon APIs are probes only.
            }
        }
        for (String methodName : OWNER_UUID_METHODS) {
            try {
                Method method = child.getClass().getMethod(methodName);
                if (method.getParameterCount() != 0) {
                    continue;
                }
                Object value = method.invoke(child);
                if (!(value instanceof UUID uuid)) {
                    continue;
                }
                Entity resolved = findEntity(level.m_7654_(), uuid);
                if (resolved instanceof LivingEntity living && isActiveAlly(living)) {
                    return living;
                }
                if (ownerUuid == null) {
                    ownerUuid = uuid;
                }
            } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
                // Optional summon APIs are probes only.
            }
        }
        return ownerUuid == null ? null : findEntity(level.m_7654_(), ownerUuid);
    }

    /**
     * Searches every level and returns the first match; null means the entity is loaded nowhere.
     */
    private static Entity findEntity(MinecraftServer server, UUID uuid) {
        if (server == null || uuid == null) {
            return null;
        }
        for (ServerLevel level : server.m_129785_()) {
            Entity found = level.m_8791_(uuid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * An unloaded parent does not count as inactive, so children survive while their parent is
     * merely unloaded. A malformed ID also yields false.
     */
    private static boolean hasLoadedInactiveParent(MinecraftServer server, String parentId) {
        if (parentId == null || parentId.isEmpty()) {
            return false;
        }
        try {
            Entity parent = findEntity(server, UUID.fromString(parentId));
            return parent instanceof LivingEntity living && !isActiveAlly(living);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    private static boolean isRetired(MinecraftServer server, String token) {
        return server != null && token != null && !token.isEmpty()
                && CaptureSummonLineageData.get(server).isRetired(token);
    }

    /**
     * The guards are repeated because this writes the binding, and a child already owned or stored
     * must keep its tags.
     */
    private static void bindSummonedChild(LivingEntity parent, Mob child) {
        if (!isActiveAlly(parent) || child == parent || child.m_213877_() || child.m_9236_().f_46443_
                || !(child.m_9236_() instanceof ServerLevel level) || CaptureStorage.isStorage(level)) {
            return;
        }

        CompoundTag childData = child.getPersistentData();
        // The child gets the parent's owner key, not the parent's UUID, so its own summons become
        // allies of the same owner.
        String ownerId = ownerKey(parent);
        if (ownerId.isEmpty() || childData.m_128471_(CaptureTags.STORED)
                || !childData.m_128461_(CaptureTags.OWNER).isEmpty()) {
            return;
        }

        String parentToken = ensureNodeToken(parent);
        String childToken = UUID.randomUUID().toString();
        childData.m_128359_(CaptureTags.OWNER, ownerId);
        childData.m_128359_(CaptureTags.SUMMONED_BY, parent.m_20148_().toString());
        childData.m_128359_(CaptureTags.SUMMON_NODE_TOKEN, childToken);
        childData.m_128359_(CaptureTags.SUMMONED_BY_TOKEN, parentToken);
        childData.m_128379_(CaptureTags.SUMMONED, true);
        childData.m_128379_(CaptureTags.STORED, false);
        // Slot -1 and STORED false mark the child as a live ally that occupies no slot.
        childData.m_128405_(CaptureTags.SLOT, -1);

        MinecraftServer server = level.m_7654_();
        if (server != null) {
            CaptureNetwork.broadcastAllyVisual(server, child.m_20148_(), true);
        }
    }

    /**
     * Discards all summoned descendants of the given parent, matched by parent UUID or by
     * parent node token, and retires every token visited.
     */
    public static void discardDescendants(MinecraftServer server, UUID parentId, String parentToken) {
        // Works in two stages. One pass over all loaded entities indexes summoned, non-stored ones
        // by parent UUID and by parent token. A breadth-first walk then follows both indexes. The
        // visited sets stop cycles and stop a child reached through both its parent's UUID and
        // token from being handled twice. Unloaded descendants are not reached here, but their
        // parent's retired token catches them when they next load.
        if (server == null || parentId == null) {
            return;
        }
        CaptureSummonLineageData lineage = CaptureSummonLineageData.get(server);
        if (parentToken != null && !parentToken.isEmpty()) {
            lineage.retire(parentToken);
        }
        Map<UUID, List<Entity>> childrenByParentUuid = new HashMap<>();
        Map<String, List<Entity>> childrenByParentToken = new HashMap<>();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof LivingEntity living)) {
                    continue;
                }
                CompoundTag data = living.getPersistentData();
                if (!data.m_128471_(CaptureTags.SUMMONED) || data.m_128471_(CaptureTags.STORED)
                        || CaptureStorage.isStorage(level)) {
                    continue;
                }
                String parentValue = data.m_128461_(CaptureTags.SUMMONED_BY);
                if (!parentValue.isEmpty()) {
                    try {
                        UUID parentUuid = UUID.fromString(parentValue);
                        childrenByParentUuid.computeIfAbsent(parentUuid, ignored -> new ArrayList<>())
                                .add(entity);
                    } catch (IllegalArgumentException ignored) {
                        // Ignore corrupt parent data.
                    }
                }
                String tokenValue = data.m_128461_(CaptureTags.SUMMONED_BY_TOKEN);
                if (!tokenValue.isEmpty()) {
                    childrenByParentToken.computeIfAbsent(tokenValue, ignored -> new ArrayList<>())
                            .add(entity);
                }
            }
        }

        Deque<ParentRef> pendingParents = new ArrayDeque<>();
        Set<UUID> visitedEntities = new HashSet<>();
        Set<UUID> visitedParentUuids = new HashSet<>();
        Set<String> visitedParentTokens = new HashSet<>();
        pendingParents.add(new ParentRef(parentId, parentToken));
        while (!pendingParents.isEmpty()) {
            ParentRef current = pendingParents.removeFirst();
            List<Entity> children = new ArrayList<>();
            if (current.uuid != null && visitedParentUuids.add(current.uuid)) {
                List<Entity> found = childrenByParentUuid.get(current.uuid);
                if (found != null) {
                    children.addAll(found);
                }
            }
            if (current.token != null && !current.token.isEmpty() && visitedParentTokens.add(current.token)) {
                lineage.retire(current.token);
                List<Entity> found = childrenByParentToken.get(current.token);
                if (found != null) {
                    children.addAll(found);
                }
            }

            for (Entity child : children) {
                // Skips non-living entities, entities already removed and entities already
                // visited.
                if (!(child instanceof LivingEntity living) || child.m_213877_()
                        || !visitedEntities.add(child.m_20148_())) {
                    continue;
                }
                // The child's token is retired before its own children are queued, so its unloaded
                // descendants also match a retired token later.
                String childToken = ensureNodeToken(living);
                lineage.retire(childToken);
                pendingParents.addLast(new ParentRef(child.m_20148_(), childToken));
                if (child.m_9236_() instanceof ServerLevel childLevel) {
                    // Targeting is cleared in the child's own level before the child is removed.
                    CaptureDimensionTransfer.clearTargeting(childLevel, living);
                }
                CaptureNetwork.broadcastAllyVisual(server, child.m_20148_(), false);
                child.m_146870_();
            }
        }
    }

    /**
     * Stored entities, entities with an empty owner key and entities in storage levels never count
     * as active. Entities outside a ServerLevel skip only the storage-level check.
     */
    private static boolean isActiveAlly(LivingEntity entity) {
        return entity != null
                && entity.m_6084_()
                && !entity.m_213877_()
                && !entity.getPersistentData().m_128471_(CaptureTags.STORED)
                && !ownerKey(entity).isEmpty()
                && (!(entity.m_9236_() instanceof ServerLevel level) || !CaptureStorage.isStorage(level));
    }

    /**
     * An empty result is treated throughout as having no owner.
     */
    private static String ownerKey(LivingEntity entity) {
        return entity.getPersistentData().m_128461_(CaptureTags.OWNER);
    }

}
