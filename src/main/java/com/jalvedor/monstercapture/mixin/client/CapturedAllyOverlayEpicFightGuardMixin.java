package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.client.CapturedAllyTintLayer;
import com.jalvedor.monstercapture.client.CapturedAllyTopGlowLayer;
import com.jalvedor.monstercapture.client.EpicFightRenderContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = {CapturedAllyTintLayer.class, CapturedAllyTopGlowLayer.class}, remap = false)
public abstract class CapturedAllyOverlayEpicFightGuardMixin {
    // Cancels only when the top frame is an active ally whose body pass already went through the
    // synchronized buffer.
    private void monsterCapture$skipDetachedVanillaOverlay(CallbackInfo callbackInfo) {
        if (EpicFightRenderContext.shouldSkipVanillaOverlay()) {
            callbackInfo.cancel();
        }
    }
}
