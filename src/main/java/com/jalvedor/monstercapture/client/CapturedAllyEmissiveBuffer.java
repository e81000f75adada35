/*
 * Each m_6299_ request is checked in a fixed order: first for a native eyes pass, then for the
 * entity's own texture when primary tinting is on. Otherwise the request is passed through
 * CapturedAllyEmissiveRenderType.alphaAwareType and wrapped in CapturedAllyTintVertexConsumer when
 * shouldTint agrees. Render-type inspection is done by CapturedAllyEmissiveRenderType, and
 * replacement textures come from CapturedAllyTextureCache.
 */
package com.jalvedor.monstercapture.client;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexMultiConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps a buffer source so that eyes-style passes and, optionally, the entity's own texture are
 * redirected to tinted or glowing types. Each request is resolved afresh, since a batching source's
 * consumer holds only until its next request.
 */
public final class CapturedAllyEmissiveBuffer implements MultiBufferSource {
    private final MultiBufferSource delegate;
    private final ResourceLocation entityTexture;
    /**
     * Only the three-argument constructor sets this, so the two-argument form leaves
     * primary-texture tinting off.
     */
    private boolean tintPrimaryTexture;

    public CapturedAllyEmissiveBuffer(MultiBufferSource delegate, ResourceLocation entityTexture) {
        this.delegate = delegate;
        this.entityTexture = entityTexture;
        this.tintPrimaryTexture = false;
    }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        // This check runs first, so an eyes pass with a readable texture is redrawn with its
        // palette texture and never reaches the tint branches. An eyes pass without a readable
        // texture falls through.
        if (CapturedAllyEmissiveRenderType.isNativeEyesPass(type)) {
            ResourceLocation nativeTexture = CapturedAllyEmissiveRenderType.getTexture(
                    CapturedAllyEmissiveRenderType.getCompositeState(type));
            if (nativeTexture != null) {
                ResourceLocation eyesPalette = CapturedAllyTextureCache.getEyesPaletteTexture(nativeTexture);
                return this.delegate.m_6299_(RenderType.m_234338_(eyesPalette));
            }
        }
        // One combined consumer writes each vertex to both the tinted copy and the glow type.
        if (this.tintPrimaryTexture && CapturedAllyRenderTypeCache.usesPrimaryTexture(type, this.entityTexture)) {
            VertexConsumer tint = this.delegate.m_6299_(
                    CapturedAllyRenderTypeCache.getForTexture(type, this.entityTexture));
            VertexConsumer glow = this.delegate.m_6299_(
                    RenderType.m_234338_(CapturedAllyTextureCache.get(this.entityTexture).glow()));
            return VertexMultiConsumer.m_86168_(tint, glow);
        }
        RenderType effectiveType = CapturedAllyEmissiveRenderType.alphaAwareType(type);
        VertexConsumer consumer = this.delegate.m_6299_(effectiveType);
        if (CapturedAllyEmissiveRenderType.shouldTint(effectiveType, this.entityTexture)) {
            return new CapturedAllyTintVertexConsumer(consumer);
        }
        return consumer;
    }

    public CapturedAllyEmissiveBuffer(MultiBufferSource delegate, ResourceLocation entityTexture, boolean tintUndetectedPrimaryTextures) {
        // Delegating first keeps field setup in one place. The flag is then overwritten, which is
        // why it cannot be final.
        this(delegate, entityTexture);
        this.tintPrimaryTexture = tintUndetectedPrimaryTextures;
    }
}
