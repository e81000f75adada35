// Stand-in for Minecraft's RenderType: composite types built from shards (no drawing); the entity factories share one shader shard per kind and are memoized per texture.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game's RenderType, no type here sets up, clears or draws anything; it is only a name,
 * vertex format, mode and flags plus a composite state.
 */
public abstract class RenderType extends RenderStateShard {
    private static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");
    private static final ShaderStateShard EYES_SHADER = new ShaderStateShard("rendertype_eyes");
    private static final ShaderStateShard TRANSLUCENT_EMISSIVE_SHADER = new ShaderStateShard("rendertype_entity_translucent_emissive");
    private static final ShaderStateShard ENERGY_SWIRL_SHADER = new ShaderStateShard("rendertype_energy_swirl");
    private static final ShaderStateShard TRANSLUCENT_SHADER = new ShaderStateShard("rendertype_entity_translucent");
    private static final ShaderStateShard CUTOUT_NO_CULL_SHADER = new ShaderStateShard("rendertype_entity_cutout_no_cull");
    private static final Map<List<Object>, RenderType> MEMO = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload) {
        super(name);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType entity(String name, ShaderStateShard shader, ResourceLocation texture, TransparencyStateShard transparency,
                                     CullStateShard cull, WriteMaskStateShard writeMask, TexturingStateShard texturing, Object... key) {
        return MEMO.computeIfAbsent(List.of(name, texture, List.of(key)), k -> m_173215_(name, NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true,
                transparency == TRANSLUCENT_TRANSPARENCY, CompositeState.m_110628_().m_173290_(new TextureStateShard(texture, false, false))
                        .m_173292_(shader).m_110685_(transparency).m_110661_(cull).m_110671_(LIGHTMAP).m_110677_(OVERLAY)
                        .m_110683_(texturing).m_110687_(writeMask).m_110691_(false)));
    }

    /** Eyes pass. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return entity("eyes", EYES_SHADER, texture, ADDITIVE_TRANSPARENCY, CULL, COLOR_WRITE, DEFAULT_TEXTURING);
    }

    /** Translucent emissive entity pass. */
    public static RenderType m_234338_(ResourceLocation texture) {
        return entity("entity_translucent_emissive", TRANSLUCENT_EMISSIVE_SHADER, texture, TRANSLUCENT_TRANSPARENCY, NO_CULL, COLOR_WRITE, DEFAULT_TEXTURING);
    }

    /** Energy swirl pass with a texture offset. */
    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return entity("energy_swirl", ENERGY_SWIRL_SHADER, texture, ADDITIVE_TRANSPARENCY, NO_CULL, COLOR_DEPTH_WRITE,
                new TexturingStateShard("offset_texturing " + u + " " + v), u, v);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return entity("entity_translucent", TRANSLUCENT_SHADER, texture, TRANSLUCENT_TRANSPARENCY, NO_CULL, COLOR_DEPTH_WRITE, DEFAULT_TEXTURING);
    }

    public static RenderType m_110464_(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", CUTOUT_NO_CULL_SHADER, texture, NO_TRANSPARENCY, NO_CULL, COLOR_DEPTH_WRITE, DEFAULT_TEXTURING);
    }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                            boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload);
            this.state = state;
        }

        /**
         * The game's composite types print their whole state; this one prints only the name
         * followed by the texture shard's name.
         */
        @Override public String toString() { return name + state.textureState; }
    }

    public static final class CompositeState {
        private final EmptyTextureStateShard textureState;
        private final ShaderStateShard shaderState;
        private final TransparencyStateShard transparencyState;
        private final DepthTestStateShard depthTestState;
        private final CullStateShard cullState;
        private final LightmapStateShard lightmapState;
        private final OverlayStateShard overlayState;
        private final LayeringStateShard layeringState;
        private final OutputStateShard outputState;
        private final TexturingStateShard texturingState;
        private final WriteMaskStateShard writeMaskState;

        private CompositeState(CompositeStateBuilder b) {
            textureState = b.texture; shaderState = b.shader; transparencyState = b.transparency; depthTestState = b.depthTest;
            cullState = b.cull; lightmapState = b.lightmap; overlayState = b.overlay; layeringState = b.layering;
            outputState = b.output; texturingState = b.texturing; writeMaskState = b.writeMask;
        }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private EmptyTextureStateShard texture = NO_TEXTURE;
            private ShaderStateShard shader = NO_SHADER;
            private TransparencyStateShard transparency = NO_TRANSPARENCY;
            private DepthTestStateShard depthTest = LEQUAL_DEPTH_TEST;
            private CullStateShard cull = CULL;
            private LightmapStateShard lightmap = NO_LIGHTMAP;
            private OverlayStateShard overlay = NO_OVERLAY;
            private LayeringStateShard layering = NO_LAYERING;
            private OutputStateShard output = MAIN_TARGET;
            private TexturingStateShard texturing = DEFAULT_TEXTURING;
            private WriteMaskStateShard writeMask = COLOR_DEPTH_WRITE;

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard s) { texture = s; return this; }
            public CompositeStateBuilder m_173292_(ShaderStateShard s) { shader = s; return this; }
            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { transparency = s; return this; }
            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { depthTest = s; return this; }
            public CompositeStateBuilder m_110661_(CullStateShard s) { cull = s; return this; }
            public CompositeStateBuilder m_110671_(LightmapStateShard s) { lightmap = s; return this; }
            public CompositeStateBuilder m_110677_(OverlayStateShard s) { overlay = s; return this; }
            public CompositeStateBuilder m_110669_(LayeringStateShard s) { layering = s; return this; }
            public CompositeStateBuilder m_110675_(OutputStateShard s) { output = s; return this; }
            public CompositeStateBuilder m_110683_(TexturingStateShard s) { texturing = s; return this; }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { writeMask = s; return this; }
            /**
             * The outline flag is ignored here, whereas the game uses it to record whether the
             * type affects entity outlines.
             */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(this); }
        }
    }
}
