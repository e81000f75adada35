// Stand-in for Minecraft's RenderStateShard: named render-state parts (no GL state); the texture shard holds texture, blur, mipmap.
package net.minecraft.client.renderer;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game's shards, these carry only a name, with no setup or clear actions, so nothing
 * here changes GL state.
 */
public abstract class RenderStateShard {
    protected final String name;

    protected RenderStateShard(String name) { this.name = name; }

    @Override public String toString() { return name; }

    static final EmptyTextureStateShard NO_TEXTURE = new EmptyTextureStateShard("no_texture");
    static final ShaderStateShard NO_SHADER = new ShaderStateShard("no_shader");
    static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard("no_transparency");
    static final TransparencyStateShard ADDITIVE_TRANSPARENCY = new TransparencyStateShard("additive_transparency");
    static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency");
    static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=");
    static final CullStateShard CULL = new CullStateShard("cull"), NO_CULL = new CullStateShard("no_cull");
    static final LightmapStateShard NO_LIGHTMAP = new LightmapStateShard("no_lightmap"), LIGHTMAP = new LightmapStateShard("lightmap");
    static final OverlayStateShard NO_OVERLAY = new OverlayStateShard("no_overlay"), OVERLAY = new OverlayStateShard("overlay");
    static final LayeringStateShard NO_LAYERING = new LayeringStateShard("no_layering");
    static final OutputStateShard MAIN_TARGET = new OutputStateShard("main_target");
    static final TexturingStateShard DEFAULT_TEXTURING = new TexturingStateShard("default_texturing");
    static final WriteMaskStateShard COLOR_DEPTH_WRITE = new WriteMaskStateShard("color_depth_write"), COLOR_WRITE = new WriteMaskStateShard("color_write");

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(String name) { super(name); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final Optional<ResourceLocation> texture;
        protected boolean blur;
        protected boolean mipmap;

        /**
         * The location, blur and mipmap flags are only stored; unlike the game, no texture is ever
         * bound or filtered.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]");
            this.texture = Optional.of(texture);
            this.blur = blur;
            this.mipmap = mipmap;
        }
    }

    public static class ShaderStateShard extends RenderStateShard { public ShaderStateShard(String name) { super(name); } }
    public static class TransparencyStateShard extends RenderStateShard { public TransparencyStateShard(String name) { super(name); } }
    public static class DepthTestStateShard extends RenderStateShard { public DepthTestStateShard(String name) { super(name); } }
    public static class CullStateShard extends RenderStateShard { public CullStateShard(String name) { super(name); } }
    public static class LightmapStateShard extends RenderStateShard { public LightmapStateShard(String name) { super(name); } }
    public static class OverlayStateShard extends RenderStateShard { public OverlayStateShard(String name) { super(name); } }
    public static class LayeringStateShard extends RenderStateShard { public LayeringStateShard(String name) { super(name); } }
    public static class OutputStateShard extends RenderStateShard { public OutputStateShard(String name) { super(name); } }
    public static class TexturingStateShard extends RenderStateShard { public TexturingStateShard(String name) { super(name); } }
    public static class WriteMaskStateShard extends RenderStateShard { public WriteMaskStateShard(String name) { super(name); } }
}
