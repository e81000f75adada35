/*
 * Brackets each Mob tick with CaptureSummonTracker calls. beginMobTick runs at the start, and a
 * true result from it skips the tick. endMobTick runs when the tick returns normally.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.CaptureSummonTracker;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps Mob.tick so CaptureSummonTracker can attribute entities spawned during
 * the tick; the tracker may also cancel the tick.
 */
@Mixin(Mob.class)
public abstract class MobSummonTrackingMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void monsterCapture$beginSummonTrace(CallbackInfo callback) {
        if (CaptureSummonTracker.beginMobTick((Mob) (Object) this)) {
            callback.cancel();
        }
    }

    /**
     * A cancel at HEAD returns before any RETURN hook point, so a skipped tick never reaches
     * endMobTick. The same is true of a tick that throws.
     */
    @Inject(method = "tick", at = @At("RETURN"))
    private void monsterCapture$endSummonTrace(CallbackInfo callback) {
        CaptureSummonTracker.endMobTick((Mob) (Object) this);
    }
}
