/*
 * Wraps another VertexConsumer and multiplies each colour it receives by fixed per-channel
 * factors, passing alpha and all other vertex data through unchanged. Every chained method returns
 * this wrapper rather than the delegate, so later colour calls in the same chain are tinted as
 * well.
 */
package com.jalvedor.monstercapture.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

public final class CapturedAllyTintVertexConsumer implements VertexConsumer {
    /**
     * All factors are below 1, so channels can only get darker; red is nearly removed.
     */
    private static final float RED = 0.055F;
    private static final float GREEN = 0.740F;
    private static final float BLUE = 0.840F;

    private final VertexConsumer delegate;

    public CapturedAllyTintVertexConsumer(VertexConsumer delegate) {
        this.delegate = delegate;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.delegate.m_5483_(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.delegate.m_6122_(tintChannel(red, RED), tintChannel(green, GREEN), tintChannel(blue, BLUE), alpha);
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
        // Applies the same per-channel scaling as the chained colour method, and alpha again
        // passes through untouched.
        this.delegate.m_7404_(tintChannel(red, RED), tintChannel(green, GREEN), tintChannel(blue, BLUE), alpha);
    }

    @Override
    public void m_141991_() {
        this.delegate.m_141991_();
    }

    /**
     * For example, green 200 becomes round(200 * 0.74) = 148; the bounds keep out-of-range input
     * within 0..255.
     */
    private static int tintChannel(int channel, float multiplier) {
        return Math.max(0, Math.min(255, Math.round(channel * multiplier)));
    }
}
