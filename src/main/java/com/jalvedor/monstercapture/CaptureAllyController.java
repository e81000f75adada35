/*
 * Runs on each server tick to re-pick every loaded ally's target and to point nearby hostiles at
 * allies, and reacts to attack, target-change, death and dimension events so the same rules also
 * hold between ticks. An owner's order is kept as the target's UUID string under
 * CaptureTags.COMMAND_TARGET in the ally's persistent data. commandAll and commandTarget write it,
 * and updateAlly, onLivingChangeTarget and FollowOwnerGoal read it. The owner is looked up again
 * from the OWNER UUID each time it is needed, and the tick update skips allies whose owner is
 * offline or in another level.
 */
package com.jalvedor.monstercapture;

import com.jalvedor.monstercapture.item.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge event handlers for captured mobs. An entity is an "active ally" when its persistent
 * CaptureTags.OWNER string is non-empty and its CaptureTags.STORED flag is false.
 * These handlers keep allies from hurting their owner or each other, steer what allies and
 * hostiles target, and bring allies along when their owner changes dimension.
 */
public final class CaptureAllyController {
    /**
     * Ticks between passes of onServerTick; with 1, ticker % 1 is always 0, so both update passes
     * run on every END-phase tick.
     */
    private static final int UPDATE_INTERVAL = 1;
    /**
     * Squared distances for FollowOwnerGoal: following starts beyond 6 blocks (36) and goes on
     * until within 3 blocks (9), so the gap keeps the goal from switching on and off at a single
     * distance.
     */
    private static final double FOLLOW_START_SQ = 36.0;
    private static final double FOLLOW_STOP_SQ = 9.0;
    /**
     * Countdown, in ticks, between path requests made by FollowOwnerGoal.
     */
    private static final int FOLLOW_PATH_RECALC_INTERVAL = 10;
    /**
     * Blocks by which both the ally's and the hostile's hitbox are grown for searches;
     * AUTO_TARGET_MAX_SQ is its square, 576, so it can be compared with squared distances without
     * taking a root.
     */
    private static final double AUTO_SEARCH_RADIUS = 24.0;
    private static final double AUTO_TARGET_MAX_SQ = AUTO_SEARCH_RADIUS * AUTO_SEARCH_RADIUS;
    /**
     * Incremented only in the END phase, before the interval test.
     */
    private static int ticker;

    private CaptureAllyController() {
    }

    /**
     * When a server player hits an entity while holding the capture ball, nothing is done. Hitting
     * one of the player's own active allies is cancelled unless the game rule allows it. Otherwise
     * any valid target (alive, not the player, not one of their allies) becomes the order for
     * every one of their allies in the player's current level.
     */
    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer owner)) {
            return;
        }
        // Returning here skips both the ally protection and the command below, and the event is
        // not cancelled.
        if (owner.m_21205_().m_41720_() == ModItems.MONSTER_CAPTURE_BALL.get()) {
            return;
        }
        if (event.getTarget() instanceof LivingEntity target) {
            // Protection is checked first, and when it cancels, no command is issued; when the
            // rule allows the hit, isValidCommandTarget still rejects the player's own ally, so
            // the other allies are never ordered against it.
            if (!CaptureGameRules.isOwnerCanDamageAllies(owner.m_9236_()) && isOwnedActive(owner, target)) {
                event.setCanceled(true);
                return;
            }
            if (isValidCommandTarget(target, owner)) {
                commandAll(owner, target);
            }
        }
    }

    /**
     * Runs at HIGHEST priority to veto target switches. A non-hostile mob may not pick an active
     * ally unless that ally is its revenge target (m_21188_), so passive and neutral mobs only
     * fight back. For an ally: while it holds an order, only the ordered entity is allowed. A
     * foreign target is allowed only if the owner is offline, if it matches the order, or if it is
     * a visible automatic target. The owner and allies of the same owner are always refused.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity attacker = event.getEntity();
        LivingEntity target = event.getNewTarget();

        if (attacker instanceof Mob attackerMob
                && target != null && isActiveAlly(target)
                && !isHostileMob(attackerMob)
                && attackerMob.m_21188_() != target) {
            event.setCanceled(true);
            return;
        }

        if (!(attacker instanceof Mob ally) || !isActiveAlly(ally) || target == null) {
            return;
        }

        // owner stays null when the ally is not on a server level or its owner is offline, and a
        // null owner lets any foreign target through below.
        ServerPlayer owner = null;
        if (ally.m_9236_() instanceof ServerLevel level) {
            owner = findOwner(level.m_7654_(), ally);
        }

        // An order locks the ally: for example, while it is ordered at a zombie, a switch to a
        // nearby skeleton is cancelled here until the order is cleared.
        if (hasAnyExplicitCommandTarget(ally) && !hasExplicitCommandTarget(ally, target)) {
            event.setCanceled(true);
            return;
        }

        if (target != owner && !isSameOwnerPair(ally, target)) {
            if (owner == null || hasExplicitCommandTarget(ally, target) || isVisibleAutomaticTarget(ally, target, owner)) {
                return;
            }

            event.setCanceled(true);
            return;
        }

        if (hasAnyExplicitCommandTarget(ally)) {
            event.setCanceled(true);
            return;
        }

        event.setCanceled(true);
    }

    /**
     * When an ally dies, mobs within 32 blocks stop targeting it, its summon descendants are
     * discarded, and clients are sent a false ally-visual update for it. When an ally kills
     * something that is not a player, not itself and not a sibling ally, the victim is given the
     * owner through m_6598_. This needs the owner online and in the victim's level.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_() instanceof ServerLevel level && isActiveAlly(victim)) {
            CaptureDimensionTransfer.clearTargeting(level, victim);
        }

        if (isActiveAlly(victim)) {
            MinecraftServer server = victim.m_20194_();
            if (server != null) {
                CaptureSummonTracker.discardDescendants(server, victim.m_20148_(), CaptureSummonTracker.ensureNodeToken(victim));
                CaptureNetwork.broadcastAllyVisual(server, victim.m_20148_(), false);
            }
        }

        // resolveAttacker returns a projectile's living shooter first, so a kill by an ally's
        // projectile is handled like a melee kill.
        LivingEntity attacker = resolveAttacker(event.getSource());
        if (!(attacker instanceof Mob ally) || !isActiveAlly(ally)) {
            return;
        }

        if (victim instanceof ServerPlayer || victim == ally || isSameOwnerPair(ally, victim)) {
            return;
        }

        if (victim.m_9236_() instanceof ServerLevel victimLevel) {
            ServerPlayer owner = findOwner(victimLevel.m_7654_(), ally);
            // An owner in another dimension gets nothing from the kill.
            if (owner == null || owner.m_284548_() != victim.m_9236_()) {
                return;
            }
            victim.m_6598_(owner);
        }
    }

    /**
     * Runs before damage is applied. Three kinds of friendly fire are cancelled: an ally hitting
     * its owner, the owner hitting their own ally when the game rule forbids it, and two allies of
     * one owner hitting each other. Hits that are not cancelled then steer targets. A hostile hit
     * by an ally while it targets a player switches to that ally. A hit ally is ordered at its
     * attacker. A hit owner orders all their allies at the attacker.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity victim = event.getEntity();
        LivingEntity attacker = resolveAttacker(event.getSource());
        if (attacker == null) {
            return;
        }

        if (victim instanceof ServerPlayer owner && isOwnedActive(owner, attacker)) {
            event.setCanceled(true);
            return;
        }

        if (attacker instanceof ServerPlayer owner
                && !CaptureGameRules.isOwnerCanDamageAllies(owner.m_9236_())
                && isOwnedActive(owner, victim)) {
            event.setCanceled(true);
            return;
        }

        if (isSameOwnerPair(attacker, victim)) {
            event.setCanceled(true);
            return;
        }

        // Only a hostile whose current target is a player, and which is in the ally's level, is
        // turned on the ally; hostiles already fighting other mobs keep their target.
        if (attacker instanceof Mob ally
                && isActiveAlly(ally)
                && victim instanceof Mob hostile
                && isHostileMob(hostile)
                && hostile.m_5448_() instanceof Player
                && ally.m_9236_() == hostile.m_9236_()) {
            hostile.m_6710_(ally);
        }

        // Only the ally that was hit is ordered to retaliate; isValidCommandTarget keeps the owner
        // and the owner's own allies from becoming its order.
        if (victim instanceof Mob victimAlly
                && isActiveAlly(victimAlly)
                && victimAlly.m_9236_() instanceof ServerLevel level) {
            ServerPlayer allyOwner = findOwner(level.m_7654_(), victimAlly);
            if (allyOwner != null && isValidCommandTarget(attacker, allyOwner)) {
                commandTarget(victimAlly, attacker);
            }
        }

        // An attacked owner rallies every ally in their current level, except those for which
        // m_21525_ is true, which commandAll skips.
        if (victim instanceof ServerPlayer victimOwner && isValidCommandTarget(attacker, victimOwner)) {
            commandAll(victimOwner, attacker);
        }
    }

    /**
     * CaptureMovementGuard decides whether this entity's dimension travel is cancelled; HIGHEST
     * priority lets it do so before listeners of lower priority handle the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onActiveAllyDimensionTravel(EntityTravelToDimensionEvent event) {
        if (CaptureMovementGuard.shouldCancelDimensionTravel(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * LOWEST priority together with the isCanceled check means only a teleport that no earlier
     * listener cancelled is recorded with its target position.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onActiveAllyTeleport(EntityTeleportEvent event) {
        if (event.isCanceled()) {
            return;
        }
        CaptureMovementGuard.recordTeleportApproval(event.getEntity(), event.getTarget());
    }

    /**
     * Allies are collected first and moved after the scan, so no level's entity list is changed
     * while it is being iterated; the destination level is skipped because allies already there
     * need no move.
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer owner)) {
            return;
        }

        MinecraftServer server = owner.m_20194_();
        ServerLevel destination = owner.m_284548_();
        List<Mob> alliesToMove = new ArrayList<>();

        // Every loaded level is searched, so allies left in any other dimension come along, not
        // only those in the level the player just left.
        for (ServerLevel level : server.m_129785_()) {
            if (level == destination) {
                continue;
            }

            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Mob mob && isOwnedActive(owner, mob)) {
                    alliesToMove.add(mob);
                }
            }
        }

        for (Mob ally : alliesToMove) {
            CaptureService.moveActiveToDimension(owner, ally, destination);
        }
    }

    /**
     * Only the END phase counts, so each server tick makes one ally pass and then one hostile
     * pass.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ++ticker % UPDATE_INTERVAL != 0) {
            return;
        }
        updateAllActiveAllies(event.getServer());
        updateHostileTargeting(event.getServer());
    }

    /**
     * For each hostile that is not removed and is not a NeutralMob, finds the closest living
     * active ally in sight within the grown box. The hostile switches to it unless it already
     * targets a living player, or a living entity at least as close. Example: a zombie targeting a
     * pig 10 blocks away (100) with an ally 4 blocks away (16) switches to the ally; with the pig
     * at 3 blocks (9) it keeps the pig.
     */
    private static void updateHostileTargeting(MinecraftServer server) {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof Mob hostile) || !isHostileMob(hostile) || hostile.m_213877_() || hostile instanceof NeutralMob) {
                    continue;
                }

                AABB searchBox = hostile.m_20191_().m_82400_(AUTO_SEARCH_RADIUS);
                LivingEntity nearestAlly = null;
                double nearestDistance = Double.MAX_VALUE;

                // The predicate keeps only active allies; the loop then drops the hostile itself,
                // dead allies and allies it has no line of sight to.
                for (LivingEntity ally : level.m_6443_(LivingEntity.class, searchBox, CaptureAllyController::isActiveAlly)) {
                    if (ally == hostile || !ally.m_6084_() || !hostile.m_142582_(ally)) {
                        continue;
                    }

                    double distance = hostile.m_20280_(ally);
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearestAlly = ally;
                    }
                }

                if (nearestAlly == null) {
                    continue;
                }

                LivingEntity currentTarget = hostile.m_5448_();
                if (currentTarget == nearestAlly) {
                    continue;
                }

                // A dead current target is replaced regardless of distance; a living player target
                // is never overridden here.
                if (currentTarget != null && currentTarget.m_6084_()) {
                    if (currentTarget instanceof Player) {
                        continue;
                    }
                    if (hostile.m_20280_(currentTarget) <= nearestDistance) {
                        continue;
                    }
                }

                hostile.m_6710_(nearestAlly);
            }
        }
    }

    /**
     * Any one of three tests is enough: the Monster class, the Enemy interface, or the entity
     * type's MONSTER category, so a type counts as hostile by category even if it is neither
     * class.
     */
    private static boolean isHostileMob(Mob mob) {
        return mob instanceof Monster
                || mob instanceof Enemy
                || mob.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    /**
     * Records which mobs already have a FollowOwnerGoal so that it is added only once per mob
     * object; weak keys let mobs that are no longer referenced elsewhere drop out without explicit
     * removal.
     */
    private static final Set<Mob> FOLLOW_OWNER_GOALS =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * add returns false for a mob already in the set, so repeated ticks do not stack goals; 5 is
     * the priority the goal is registered with.
     */
    private static void ensureFollowOwnerGoal(Mob ally) {
        if (FOLLOW_OWNER_GOALS.add(ally)) {
            ally.f_21345_.m_25352_(5, new FollowOwnerGoal(ally));
        }
    }

    /**
     * Walks the ally toward its owner only when it has nothing to fight: no target, no order,
     * m_21525_ false, and the owner online in the same level. It starts beyond 6 blocks and keeps
     * going until it is within 3 blocks. It claims the MOVE and LOOK flags while running.
     */
    private static final class FollowOwnerGoal extends Goal {
        private final Mob ally;
        private int timeToRecalcPath;

        private FollowOwnerGoal(Mob ally) {
            this.ally = ally;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            ServerPlayer owner = getOwner();
            return owner != null
                    && canFollowWithoutCombat()
                    && ally.m_20280_(owner) > FOLLOW_START_SQ;
        }

        @Override
        public boolean m_8045_() {
            ServerPlayer owner = getOwner();
            return owner != null
                    && canFollowWithoutCombat()
                    && ally.m_20280_(owner) > FOLLOW_STOP_SQ;
        }

        @Override
        public void m_8056_() {
            // Zeroing the countdown makes the first tick request a path at once.
            timeToRecalcPath = 0;
        }

        @Override
        public void m_8041_() {
            // Stopping navigation when the goal ends keeps the ally from finishing a walk to the
            // owner after a target or order appears.
            ally.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            ServerPlayer owner = getOwner();
            if (owner == null) {
                return;
            }

            // A new path is requested when m_26572_ is false or when the countdown runs out. With
            // the interval of 10, the post-decrement test passes on its eleventh check, so while
            // m_26572_ stays true the path is refreshed every 11 ticks.
            if (!ally.m_21573_().m_26572_() || timeToRecalcPath-- <= 0) {
                ally.m_21573_().m_5624_(owner, 1.15D);
                timeToRecalcPath = FOLLOW_PATH_RECALC_INTERVAL;
            }
            // Facing the owner on every tick, not only when a path is requested, keeps the head
            // turned toward them as they move.
            ally.m_21563_().m_24960_(owner, 10.0F, ally.m_8132_());
        }

        /**
         * Shared by the start and continue checks, so a target or order that appears during the
         * walk ends the goal at the next check.
         */
        private boolean canFollowWithoutCombat() {
            return CaptureAllyController.isActiveAlly(ally)
                    && !ally.m_21525_()
                    && ally.m_5448_() == null
                    && !CaptureAllyController.hasAnyExplicitCommandTarget(ally);
        }

        /**
         * Returns null when the owner is offline or in another level, which both blocks the start
         * and ends a running walk; following across dimensions is left to
         * onPlayerChangedDimension.
         */
        private ServerPlayer getOwner() {
            if (!(ally.m_9236_() instanceof ServerLevel level)) {
                return null;
            }

            ServerPlayer owner = CaptureAllyController.findOwner(level.m_7654_(), ally);
            return owner != null && owner.m_284548_() == level ? owner : null;
        }
    }

    /**
     * Allies that have been removed, or whose owner is offline or in another level, are skipped:
     * they get no follow goal and their target is not touched by this pass.
     */
    private static void updateAllActiveAllies(MinecraftServer server) {
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof Mob ally) || !isActiveAlly(ally)) {
                    continue;
                }

                ServerPlayer owner = findOwner(server, ally);
                if (owner == null || owner.m_284548_() != level || ally.m_213877_()) {
                    continue;
                }

                ensureFollowOwnerGoal(ally);
                updateAlly(owner, ally);
            }
        }
    }

    /**
     * Chooses a target in fixed precedence. A still-valid order wins. Otherwise a current target
     * that is still a visible hostile within 24 blocks is kept. Otherwise the nearest visible
     * hostile found in the search box is taken, or the ally is left with no target. When m_21525_
     * is true, all targeting is cleared and navigation stopped instead.
     */
    private static void updateAlly(ServerPlayer owner, Mob ally) {
        if (ally.m_21525_()) {
            ally.m_6710_(null);
            clearCommandTarget(ally);
            ally.m_21573_().m_26573_();
            return;
        }

        // Sanitizing first removes sibling allies from the target, the revenge target and the
        // order, so the steps below never see them.
        sanitizeFriendlyState(ally);

        LivingEntity explicitTarget = getExplicitCommandTarget(owner, ally);
        if (explicitTarget != null) {
            if (isValidCommandTarget(explicitTarget, owner) && !isSameOwnerPair(ally, explicitTarget)) {
                ally.m_6710_(explicitTarget);
                return;
            }
            clearCommandTarget(ally);
            ally.m_6710_(null);
        }

        LivingEntity currentTarget = ally.m_5448_();
        if (isValidAutomaticTarget(currentTarget, owner, ally)) {
            ally.m_6710_(currentTarget);
            return;
        }
        // Clearing before the search means an ally with no hostile in view ends the tick with no
        // target rather than a stale one.
        if (currentTarget != null) {
            ally.m_6710_(null);
        }

        LivingEntity visibleHostile = findNearestVisibleHostile(owner, ally);
        if (visibleHostile != null) {
            ally.m_6710_(visibleHostile);
            return;
        }
    }

    /**
     * Clears the order when its text is not a UUID, when the ally is not on a server level, or
     * when the UUID resolves to an ally of the same owner. A UUID that resolves to nothing is left
     * here for getExplicitCommandTarget to drop.
     */
    private static void sanitizeFriendlyState(Mob ally) {
        LivingEntity target = ally.m_5448_();
        if (isSameOwnerPair(ally, target)) {
            ally.m_6710_(null);
        }

        LivingEntity revengeTarget = ally.m_21188_();
        if (isSameOwnerPair(ally, revengeTarget)) {
            ally.m_6703_(null);
        }

        String commandId = ally.getPersistentData().m_128461_(CaptureTags.COMMAND_TARGET);
        if (commandId.isEmpty()) {
            return;
        }

        try {
            UUID uuid = UUID.fromString(commandId);
            if (ally.m_9236_() instanceof ServerLevel level) {
                Entity commandTarget = level.m_8791_(uuid);
                if (commandTarget instanceof LivingEntity living && isSameOwnerPair(ally, living)) {
                    clearCommandTarget(ally);
                }
            } else {
                clearCommandTarget(ally);
            }
        } catch (IllegalArgumentException ignored) {
            clearCommandTarget(ally);
        }
    }

    /**
     * Only the owner's current level is scanned, so allies in other dimensions are not ordered;
     * allies for which m_21525_ is true are skipped.
     */
    private static void commandAll(ServerPlayer owner, LivingEntity target) {
        if (!isValidCommandTarget(target, owner)) {
            return;
        }

        String ownerId = owner.m_20148_().toString();
        for (Entity entity : owner.m_284548_().m_8583_()) {
            if (!(entity instanceof Mob ally) || !isActiveAlly(ally) || !ownerId.equals(ownerKey(ally))) {
                continue;
            }

            if (!ally.m_21525_()) {
                commandTarget(ally, target);
            }
        }
    }

    /**
     * A null, self or sibling target clears both the order and the live target instead of storing
     * anything. A valid target's UUID is stored and the target is set at once, so the ally turns
     * before the next tick pass.
     */
    private static void commandTarget(Mob ally, LivingEntity target) {
        if (target == null || target == ally || isSameOwnerPair(ally, target)) {
            clearCommandTarget(ally);
            ally.m_6710_(null);
            return;
        }
        ally.getPersistentData().m_128359_(CaptureTags.COMMAND_TARGET, target.m_20148_().toString());
        ally.m_6710_(target);
    }

    /**
     * Looks up the stored UUID only in the owner's current level. An entity that is missing there,
     * dead, otherwise invalid or a sibling, or text that does not parse, all fall through to
     * clearing the order, so a failed lookup is not tried again on later ticks.
     */
    private static LivingEntity getExplicitCommandTarget(ServerPlayer owner, Mob ally) {
        String id = ally.getPersistentData().m_128461_(CaptureTags.COMMAND_TARGET);
        if (id.isEmpty()) {
            return null;
        }

        try {
            UUID uuid = UUID.fromString(id);
            Entity entity = owner.m_284548_().m_8791_(uuid);
            if (entity instanceof LivingEntity living && isValidCommandTarget(living, owner) && !isSameOwnerPair(ally, living)) {
                return living;
            }
        } catch (IllegalArgumentException ignored) {
        }

        clearCommandTarget(ally);
        return null;
    }

    /**
     * Used by onLivingChangeTarget to allow only the ordered entity; this compares the stored text
     * with the candidate's UUID string.
     */
    private static boolean hasExplicitCommandTarget(Mob ally, LivingEntity target) {
        String id = ally.getPersistentData().m_128461_(CaptureTags.COMMAND_TARGET);
        return !id.isEmpty() && id.equals(target.m_20148_().toString());
    }

    private static boolean hasAnyExplicitCommandTarget(Mob ally) {
        return !ally.getPersistentData().m_128461_(CaptureTags.COMMAND_TARGET).isEmpty();
    }

    private static void clearCommandTarget(Mob ally) {
        ally.getPersistentData().m_128473_(CaptureTags.COMMAND_TARGET);
    }

    /**
     * The box reaches 24 blocks past each side of the ally's hitbox, so its corners lie farther
     * than 24 blocks away. The smallest squared distance wins, and on a tie the first candidate
     * listed is kept.
     */
    private static LivingEntity findNearestVisibleHostile(ServerPlayer owner, Mob ally) {
        AABB box = ally.m_20191_().m_82400_(AUTO_SEARCH_RADIUS);
        LivingEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (LivingEntity candidate : ally.m_9236_().m_6443_(LivingEntity.class, box, target -> isVisibleAutomaticTarget(ally, target, owner))) {
            double distance = ally.m_20280_(candidate);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /**
     * Adds the 24-block limit (576 squared) to the visibility test. For example, a zombie 20
     * blocks away (400) is kept, while one 25 blocks away (625) is dropped even if visible. A null
     * target fails at the first test.
     */
    private static boolean isValidAutomaticTarget(LivingEntity target, ServerPlayer owner, Mob ally) {
        if (!isVisibleAutomaticTarget(ally, target, owner)) {
            return false;
        }
        if (ally.m_20280_(target) > AUTO_TARGET_MAX_SQ) {
            return false;
        }
        return true;
    }

    private static boolean isVisibleAutomaticTarget(Mob ally, LivingEntity target, ServerPlayer owner) {
        if (!isValidHostileTarget(target, owner, ally)) {
            return false;
        }
        // Rejects targets for which m_20145_ is true and targets the ally has no line of sight to.
        return !target.m_20145_() && ally.m_142582_(target);
    }

    /**
     * Apart from monsters by class or category, any mob whose current target is the owner also
     * counts, so allies defend against a mob of any kind that has turned on the owner.
     */
    private static boolean isValidHostileTarget(LivingEntity target, ServerPlayer owner, Mob ally) {
        if (!isValidCommandTarget(target, owner) || target == ally || target.m_9236_() != ally.m_9236_()) {
            return false;
        }
        if (isSameOwnerPair(ally, target)) {
            return false;
        }
        return target instanceof Monster
                || target instanceof Enemy
                || target instanceof Mob mob && mob.m_5448_() == owner
                || target.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    /**
     * Accepts any living entity except the owner and the owner's own active allies; other players
     * and other owners' allies pass.
     */
    private static boolean isValidCommandTarget(LivingEntity target, ServerPlayer owner) {
        return target != null
                && target.m_6084_()
                && target != owner
                && !(isActiveAlly(target) && owner.m_20148_().toString().equals(ownerKey(target)));
    }

    /**
     * Both entities must be active allies with the same non-empty owner string, and a null or
     * stored entity gives false. An entity counts as its own pair, so callers check identity
     * separately.
     */
    private static boolean isSameOwnerPair(LivingEntity first, LivingEntity second) {
        if (!isActiveAlly(first) || !isActiveAlly(second)) {
            return false;
        }
        String owner = ownerKey(first);
        return !owner.isEmpty() && owner.equals(ownerKey(second));
    }

    private static boolean isOwnedActive(ServerPlayer owner, LivingEntity entity) {
        return isActiveAlly(entity) && owner.m_20148_().toString().equals(ownerKey(entity));
    }

    /**
     * A missing OWNER tag reads as an empty string and a missing STORED flag as false, so a mob
     * never tagged with an owner is not an ally.
     */
    private static boolean isActiveAlly(LivingEntity entity) {
        return entity != null
                && !entity.getPersistentData().m_128461_(CaptureTags.OWNER).isEmpty()
                && !entity.getPersistentData().m_128471_(CaptureTags.STORED);
    }

    private static String ownerKey(LivingEntity entity) {
        return entity.getPersistentData().m_128461_(CaptureTags.OWNER);
    }

    /**
     * Parses OWNER and looks the player up among online players; malformed text and an offline
     * owner both give null instead of an exception.
     */
    private static ServerPlayer findOwner(MinecraftServer server, Mob ally) {
        String id = ownerKey(ally);
        if (id.isEmpty()) {
            return null;
        }
        try {
            return server.m_6846_().m_11259_(UUID.fromString(id));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Tries the direct entity's shooter, then the source entity's shooter, then the direct and
     * source entities themselves, so a projectile is traced back to the living entity that fired
     * it. Gives null when none of these is living.
     */
    private static LivingEntity resolveAttacker(DamageSource source) {
        Entity direct = source.m_7640_();
        Entity sourceEntity = source.m_7639_();
        if (direct instanceof Projectile directProjectile && directProjectile.m_19749_() instanceof LivingEntity projectileOwner) {
            return projectileOwner;
        }
        if (sourceEntity instanceof Projectile sourceProjectile && sourceProjectile.m_19749_() instanceof LivingEntity sourceProjectileOwner) {
            return sourceProjectileOwner;
        }
        if (direct instanceof LivingEntity directLiving) {
            return directLiving;
        }
        if (sourceEntity instanceof LivingEntity sourceLiving) {
            return sourceLiving;
        }
        return null;
    }
}
