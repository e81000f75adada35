package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.client.CapturedAllyGeoTintLayer;
import com.jalvedor.monstercapture.client.CapturedAllyGeoTopGlowLayer;
import com.jalvedor.monstercapture.client.RenderLayerOrderGuard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * The GeckoLib counterpart of LivingEntityRendererMixin: Geo entity renderers get the tint and top
 * glow layers when they are built, and keep them at the front of their layer list when rendering.
 */
@Mixin(GeoEntityRenderer.class)
public abstract class GeoEntityRendererMixin {
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Inject(method = "<init>", at = @At("RETURN"))
    private void monsterCapture$addGeoLayers(CallbackInfo callbackInfo) {
        GeoEntityRenderer renderer = (GeoEntityRenderer) (Object) this;
        renderer.addRenderLayer(new CapturedAllyGeoTintLayer(renderer));
        renderer.addRenderLayer(new CapturedAllyGeoTopGlowLayer(renderer));
    }

    @Inject(method = "render", at = @At("HEAD"))
    private void monsterCapture$orderCaptureLayers(CallbackInfo callbackInfo) {
        RenderLayerOrderGuard.orderGeoLayersOnce(this, ((GeoEntityRenderer<?>) (Object) this).getRenderLayers());
    }
}
