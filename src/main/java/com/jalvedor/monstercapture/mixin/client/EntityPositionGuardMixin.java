/*
 * Lets CaptureMovementGuard veto position changes on any Entity. The moveTo overload that takes a
 * rotation and setPos are both intercepted at their start, and each is skipped entirely when the
 * guard returns true for the entity and the requested coordinates.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.CaptureMovementGuard;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityPositionGuardMixin {
    /**
     * When this cancels, the yaw and pitch passed in are dropped along with the position, because
     * the whole moveTo body is skipped.
     */
    @Inject(method = "moveTo(DDDFF)V", at = @At("HEAD"), cancellable = true)
    private void monsterCapture$guardMoveTo(
            double x,
            double y,
            double z,
            float yRot,
            float xRot,
            CallbackInfo callback
    ) {
        Entity entity = (Entity) (Object) this;

        if (CaptureMovementGuard.shouldBlockMoveTo(entity, x, y, z)) {
            callback.cancel();
        }
    }

    @Inject(method = "setPos(DDD)V", at = @At("HEAD"), cancellable = true)
    private void monsterCapture$guardSetPos(
            double x,
            double y,
            double z,
            CallbackInfo callback
    ) {
        Entity entity = (Entity) (Object) this;

        if (CaptureMovementGuard.shouldBlockSetPos(entity, x, y, z)) {
            callback.cancel();
        }
    }
}
