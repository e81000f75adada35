/*
 * Wraps a buffer source so that an entity's secondary layer passes go to tinted and glowing copies
 * while other passes are left alone. A request is first checked by CapturedAllySecondaryPassRules
 * and then by a chain of texture filters. Only a pass that passes both gets a combined consumer,
 * which writes to a translucent-alpha tint type and to a glow type. Unlike
 * CapturedAllyEmissiveBuffer, these combined consumers are cached per render type for the life of
 * the wrapper.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.MonsterCapture;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexMultiConsumer;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class CapturedAllyLayerBuffer implements MultiBufferSource {
    private final MultiBufferSource delegate;
    private final ResourceLocation primaryTexture;
    /**
     * Keys are compared by instance identity, so two equal but distinct RenderType objects get
     * separate combined consumers.
     */
    private final Map<RenderType, VertexConsumer> buffers = new IdentityHashMap<>();

    public CapturedAllyLayerBuffer(MultiBufferSource delegate, ResourceLocation primaryTexture) {
        this.delegate = delegate;
        this.primaryTexture = primaryTexture;
    }

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        if (CapturedAllySecondaryPassRules.shouldKeepNativePass(renderType, this.primaryTexture)) {
            return this.delegate.m_6299_(renderType);
        }

        ResourceLocation layerTexture = CapturedAllyRenderTypeCache.getTextureLocation(renderType);
        // The pass stays native in six cases: its texture is unreadable, the primary texture is
        // unknown, it is the primary texture itself, it lies outside textures/entity/, it is in
        // this mod's namespace, or it does not share the primary texture's family prefix.
        if (layerTexture == null
                || this.primaryTexture == null
                || layerTexture.equals(this.primaryTexture)
                || !isEntityTexture(layerTexture)
                || layerTexture.m_135827_().equals(MonsterCapture.MOD_ID)
                || !CapturedAllyEmissiveRenderType.isRelatedTexture(this.primaryTexture, layerTexture)) {
            return this.delegate.m_6299_(renderType);
        }

        // Both replacement types are built on every call, even when the cached consumer is
        // returned below.
        RenderType tintRenderType = CapturedAllyRenderTypeCache.getForTexture(renderType, layerTexture);
        RenderType glowRenderType = RenderType.m_234338_(CapturedAllyTextureCache.get(layerTexture).glow());
        // The first request for a render type builds and stores the combined consumer. Later
        // requests with the same instance reuse it without asking the delegate again.
        return this.buffers.computeIfAbsent(renderType, key -> {
            VertexConsumer tintBuffer = this.delegate.m_6299_(tintRenderType);
            VertexConsumer glowBuffer = this.delegate.m_6299_(glowRenderType);
            VertexConsumer visibleTintBuffer = new CapturedAllyTranslucentAlphaVertexConsumer(tintBuffer);
            return VertexMultiConsumer.m_86168_(visibleTintBuffer, glowBuffer);
        });
    }

    private static boolean isEntityTexture(ResourceLocation texture) {
        // Example: textures/entity/zombie/zombie_overlay.png qualifies, while
        // textures/models/armor/x.png does not.
        return texture.m_135815_().startsWith("textures/entity/");
    }
}
