/*
 * Fans each call it receives out to three wrapped consumers, always in the order body, glow, halo,
 * with the arguments unchanged, so the three targets receive the same sequence of data. The
 * chaining methods return the wrapper itself, so a caller's fluent chain keeps passing through it
 * instead of continuing on just one target; the wrapper holds no state besides the three
 * references.
 */
package com.jalvedor.monstercapture.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Forwards every vertex call to the body, glow and halo buffers so all three passes stay in step.
 */
public final class CapturedAllySynchronizedVertexConsumer implements VertexConsumer {
    private final VertexConsumer body;
    private final VertexConsumer glow;
    private final VertexConsumer halo;

    /**
     * Targets are stored as given and not checked, so a null target only fails at the first
     * forwarded call, with a NullPointerException.
     */
    public CapturedAllySynchronizedVertexConsumer(VertexConsumer body, VertexConsumer glow, VertexConsumer halo) {
        this.body = body;
        this.glow = glow;
        this.halo = halo;
    }

    /**
     * Returning this rather than a target's result is what keeps the next chained call reaching
     * all three targets.
     */
    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.body.m_5483_(x, y, z);
        this.glow.m_5483_(x, y, z);
        this.halo.m_5483_(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.body.m_6122_(red, green, blue, alpha);
        this.glow.m_6122_(red, green, blue, alpha);
        this.halo.m_6122_(red, green, blue, alpha);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.body.m_7421_(u, v);
        this.glow.m_7421_(u, v);
        this.halo.m_7421_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        this.body.m_7122_(u, v);
        this.glow.m_7122_(u, v);
        this.halo.m_7122_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        this.body.m_7120_(u, v);
        this.glow.m_7120_(u, v);
        this.halo.m_7120_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        this.body.m_5601_(x, y, z);
        this.glow.m_5601_(x, y, z);
        this.halo.m_5601_(x, y, z);
        return this;
    }

    /**
     * The void methods have no chain to continue, so they only forward.
     */
    @Override
    public void m_5752_() {
        this.body.m_5752_();
        this.glow.m_5752_();
        this.halo.m_5752_();
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        this.body.m_7404_(red, green, blue, alpha);
        this.glow.m_7404_(red, green, blue, alpha);
        this.halo.m_7404_(red, green, blue, alpha);
    }

    @Override
    public void m_141991_() {
        this.body.m_141991_();
        this.glow.m_141991_();
        this.halo.m_141991_();
    }
}
