// Stand-in for Minecraft's VertexMultiConsumer: one consumer that forwards every call to two others.
package com.mojang.blaze3d.vertex;

public class VertexMultiConsumer {
    public static VertexConsumer m_86168_(VertexConsumer first, VertexConsumer second) {
        // Minecraft throws when both arguments are the same consumer; this stub accepts them and
        // forwards each call twice.
        return new Double(first, second);
    }

    private record Double(VertexConsumer a, VertexConsumer b) implements VertexConsumer {
        public VertexConsumer m_5483_(double x, double y, double z) { a.m_5483_(x, y, z); b.m_5483_(x, y, z); return this; }
        public VertexConsumer m_6122_(int r, int g, int bl, int al) { a.m_6122_(r, g, bl, al); b.m_6122_(r, g, bl, al); return this; }
        public VertexConsumer m_7421_(float u, float v) { a.m_7421_(u, v); b.m_7421_(u, v); return this; }
        public VertexConsumer m_7122_(int u, int v) { a.m_7122_(u, v); b.m_7122_(u, v); return this; }
        public VertexConsumer m_7120_(int u, int v) { a.m_7120_(u, v); b.m_7120_(u, v); return this; }
        public VertexConsumer m_5601_(float x, float y, float z) { a.m_5601_(x, y, z); b.m_5601_(x, y, z); return this; }
        public void m_5752_() { a.m_5752_(); b.m_5752_(); }
        public void m_7404_(int r, int g, int bl, int al) { a.m_7404_(r, g, bl, al); b.m_7404_(r, g, bl, al); }
        public void m_141991_() { a.m_141991_(); b.m_141991_(); }
    }
}
