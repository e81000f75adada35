/*
 * Wraps another VertexConsumer and raises the alpha of every colour passed through it using
 * visibleAlpha, leaving the colour channels and other vertex data unchanged. Chained methods
 * return the wrapper, so the whole chain stays adjusted.
 */
package com.jalvedor.monstercapture.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

public final class CapturedAllyTranslucentAlphaVertexConsumer implements VertexConsumer {
    private final VertexConsumer delegate;

    public CapturedAllyTranslucentAlphaVertexConsumer(VertexConsumer delegate) {
        this.delegate = delegate;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.delegate.m_5483_(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.delegate.m_6122_(red, green, blue, visibleAlpha(alpha));
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.delegate.m_7421_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        this.delegate.m_7122_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        this.delegate.m_7120_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        this.delegate.m_5601_(x, y, z);
        return this;
    }

    @Override
    public void m_5752_() {
        this.delegate.m_5752_();
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        this.delegate.m_7404_(red, green, blue, visibleAlpha(alpha));
    }

    @Override
    public void m_141991_() {
        this.delegate.m_141991_();
    }

    // Boosts faint alpha values with a square-root curve so translucent parts stay visible.
    private static int visibleAlpha(int alpha) {
        // Zero or negative alpha stays fully transparent, and values above 255 are capped before
        // the curve is applied.
        if (alpha <= 0) {
            return 0;
        }

        float normalized = Math.min(alpha, 255) / 255.0f;
        // For example, alpha 64 gives sqrt(0.251), about 0.501, times 255, which is about 127.8
        // and rounds to 128; alpha 255 stays 255.
        return Math.min(255, Math.round((float) Math.sqrt(normalized) * 255.0f));
    }
}
