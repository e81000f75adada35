/*
 * Cancels, at its start, the m_6494_ method of CapturedAllyTintLayer and CapturedAllyTopGlowLayer
 * whenever the current render frame is an active ally whose primary body pass was already served
 * by the synchronized consumer; in every other case the layer runs as usual.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.client.CapturedAllyTintLayer;
import com.jalvedor.monstercapture.client.CapturedAllyTopGlowLayer;
import com.jalvedor.monstercapture.client.EpicFightRenderContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {CapturedAllyTintLayer.class, CapturedAllyTopGlowLayer.class}, remap = false)
public abstract class CapturedAllyOverlayEpicFightGuardMixin {
    @Inject(method = "m_6494_", at = @At("HEAD"), cancellable = true)
    private void monsterCapture$skipDetachedVanillaOverlay(CallbackInfo callbackInfo) {
        if (EpicFightRenderContext.shouldSkipVanillaOverlay()) {
            callbackInfo.cancel();
        }
    }
}
