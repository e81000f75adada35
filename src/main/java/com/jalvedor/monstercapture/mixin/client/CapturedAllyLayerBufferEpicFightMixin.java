/*
 * Takes over buffer lookups on CapturedAllyLayerBuffer while an active ally is being drawn through
 * the tracked render context. For a render type that uses the primary texture, it builds one
 * consumer that writes the same data into a payload, glow and halo buffer from the delegate,
 * caches it under the requested type, and returns it in place of the normal lookup. Each such hit
 * marks the current frame as handled, which later lets the overlay guard cancel the separate
 * overlay layers.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.client.CapturedAllyLayerBuffer;
import com.jalvedor.monstercapture.client.CapturedAllyRenderTypeCache;
import com.jalvedor.monstercapture.client.CapturedAllySynchronizedVertexConsumer;
import com.jalvedor.monstercapture.client.CapturedAllyTextureCache;
import com.jalvedor.monstercapture.client.EpicFightRenderContext;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CapturedAllyLayerBuffer.class, remap = false)
public abstract class CapturedAllyLayerBufferEpicFightMixin {
    @Shadow
    @Final
    private MultiBufferSource delegate;

    @Shadow
    @Final
    private ResourceLocation primaryTexture;

    @Shadow
    @Final
    private Map<RenderType, VertexConsumer> buffers;

    @Inject(method = "m_6299_", at = @At("HEAD"), cancellable = true)
    private void monsterCapture$synchronizeEpicFightBodyPass(RenderType type, CallbackInfoReturnable<VertexConsumer> callbackInfo) {
        // Any other type, or any call outside an active ally frame, falls through to the original
        // method untouched.
        if (!EpicFightRenderContext.isRendering() || !CapturedAllyRenderTypeCache.usesPrimaryTexture(type, this.primaryTexture)) {
            return;
        }

        VertexConsumer existing = this.buffers.get(type);
        // A cached consumer is returned again, so repeated requests for one type share the same
        // three target buffers.
        if (existing != null) {
            EpicFightRenderContext.markPrimaryBodyPassHandled();
            callbackInfo.setReturnValue(existing);
            return;
        }

        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(this.primaryTexture);
        RenderType payloadType = CapturedAllyRenderTypeCache.getForTexture(type, this.primaryTexture);
        RenderType glowType = RenderType.m_234338_(textures.glow());
        RenderType haloType = RenderType.m_110473_(textures.halo());

        VertexConsumer synchronizedBuffer = new CapturedAllySynchronizedVertexConsumer(
                this.delegate.m_6299_(payloadType),
                this.delegate.m_6299_(glowType),
                this.delegate.m_6299_(haloType)
        );

        this.buffers.put(type, synchronizedBuffer);
        EpicFightRenderContext.markPrimaryBodyPassHandled();
        callbackInfo.setReturnValue(synchronizedBuffer);
    }
}
