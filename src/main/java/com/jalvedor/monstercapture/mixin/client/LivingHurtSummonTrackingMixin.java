package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.CaptureSummonTracker;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps LivingEntity.hurt in a CaptureSummonTracker hurt scope, so entities that join the level
 * while a tracked ally hurts a mob are not attributed to that ally as its summons.
 */
@Mixin(LivingEntity.class)
public abstract class LivingHurtSummonTrackingMixin {
    @Inject(method = "hurt", at = @At("HEAD"))
    private void monsterCapture$beginHurtScope(CallbackInfoReturnable<Boolean> callback) {
        CaptureSummonTracker.beginLivingHurt((LivingEntity) (Object) this);
    }

    /**
     * Only normal returns reach this hook. An exception thrown inside hurt skips endLivingHurt.
     */
    @Inject(method = "hurt", at = @At("RETURN"))
    private void monsterCapture$endHurtScope(CallbackInfoReturnable<Boolean> callback) {
        CaptureSummonTracker.endLivingHurt();
    }
}
