/*
 * Moves an entity to exact coordinates, either within its level or into another dimension, and
 * makes other mobs stop targeting an entity that is leaving or has died. move wraps every
 * relocation in CaptureMovementGuard.withAuthorizedMovement. For a dimension change, it first
 * calls clearTargetingEntity on the source level and then passes changeDimension a teleporter that
 * places the entity at the given point.
 */
package com.jalvedor.monstercapture;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public final class CaptureDimensionTransfer {
    private CaptureDimensionTransfer() {
    }

    /**
     * Clears only mobs within 32 blocks of the target's hitbox whose target is exactly this
     * entity; their navigation is stopped too, so they do not keep walking toward it.
     */
    public static void clearTargeting(ServerLevel source, LivingEntity target) {
        if (source == null || target == null) {
            return;
        }

        AABB area = target.m_20191_().m_82400_(32.0D);
        for (Mob mob : source.m_6443_(Mob.class, area, candidate -> candidate.m_5448_() == target)) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Scans every entity in the level rather than a box, so mobs targeting the entity from any
     * distance let go before it departs.
     */
    private static void clearTargetingEntity(ServerLevel source, Entity target) {
        if (source == null || target == null) {
            return;
        }

        for (Entity entity : source.m_8583_()) {
            if (entity == target) {
                continue;
            }
            if (entity instanceof Mob mob && mob.m_5448_() == target) {
                mob.m_6710_(null);
                mob.m_21573_().m_26573_();
            }
        }
    }

    /** Moves the entity to the given point; between dimensions, through its own teleporter. */
    public static Entity move(Entity entity, ServerLevel destination, double x, double y, double z) {
        if (entity == null || destination == null || entity.m_213877_()) {
            return null;
        }

        if (!(entity.m_9236_() instanceof ServerLevel source)) {
            return null;
        }

        // Within one level, only the position changes; the current yaw and pitch are kept.
        if (source == destination) {
            return CaptureMovementGuard.withAuthorizedMovement(entity, () -> {
                entity.m_7678_(x, y, z, entity.m_146908_(), entity.m_146909_());
                return entity;
            });
        }

        clearTargetingEntity(source, entity);

        // The teleporter fixes the arrival point at the given coordinates with zero velocity and
        // plays no teleport sound.
        ITeleporter teleporter = new ITeleporter() {
            @Override
            public PortalInfo getPortalInfo(Entity moving, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                return new PortalInfo(new Vec3(x, y, z), Vec3.f_82478_, moving.m_146908_(), moving.m_146909_());
            }

            @Override
            public Entity placeEntity(Entity moving, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity) {
                // The entity returned by repositionEntity is the one placed and returned; its
                // position is set again and its motion zeroed.
                Entity moved = repositionEntity.apply(false);
                if (moved != null) {
                    moved.m_7678_(x, y, z, yaw, moving.m_146909_());
                    moved.m_20256_(Vec3.f_82478_);
                }
                return moved;
            }

            @Override
            public boolean playTeleportSound(ServerPlayer player, ServerLevel sourceWorld, ServerLevel destWorld) {
                return false;
            }
        };

        return CaptureMovementGuard.withAuthorizedMovement(entity, () -> entity.changeDimension(destination, teleporter));
    }
}
