/*
 * Reads the internals of RenderType instances through mixin accessors to classify passes by shader
 * and texture. The three shader shards are captured once at class load by building vanilla types
 * around a probe texture. Each shader check compares a type's shard with these by identity.
 * getCompositeState and getTexture return null instead of throwing, so the public checks fall back
 * to "not matched" or to the unchanged type for anything they cannot read.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.mixin.client.RenderTextureStateShardAccessor;
import com.jalvedor.monstercapture.mixin.client.RenderTypeCompositeRenderTypeAccessor;
import com.jalvedor.monstercapture.mixin.client.RenderTypeCompositeStateAccessor;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class CapturedAllyEmissiveRenderType {
    /**
     * Used only to build the probe types below.
     */
    private static final ResourceLocation PROBE_TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");
    /**
     * If a probe type is not a composite type, shaderOf throws and class initialization fails, so
     * the first use of this class errors out.
     */
    private static final RenderStateShard.ShaderStateShard EYES_SHADER =
            shaderOf(RenderType.m_110488_(PROBE_TEXTURE));
    private static final RenderStateShard.ShaderStateShard ENTITY_TRANSLUCENT_EMISSIVE_SHADER =
            shaderOf(RenderType.m_234338_(PROBE_TEXTURE));
    private static final RenderStateShard.ShaderStateShard ENERGY_SWIRL_SHADER =
            shaderOf(RenderType.m_110436_(PROBE_TEXTURE, 0.0F, 0.0F));

    private CapturedAllyEmissiveRenderType() {
    }

    public static boolean isNativeEyesPass(RenderType renderType) {
        if (renderType == null) {
            return false;
        }
        RenderType.CompositeState compositeState = getCompositeState(renderType);
        if (compositeState == null) {
            return false;
        }
        RenderStateShard.ShaderStateShard shader =
                ((RenderTypeCompositeStateAccessor) (Object) compositeState).monsterCapture$getShaderState();
        // A type counts as an eyes pass only when it carries the exact shard instance captured
        // from the vanilla eyes type.
        return shader == EYES_SHADER;
    }

    public static RenderType alphaAwareType(RenderType renderType) {
        if (renderType == null) {
            return null;
        }
        RenderType.CompositeState compositeState = getCompositeState(renderType);
        if (compositeState == null) {
            return renderType;
        }
        RenderStateShard.ShaderStateShard shader =
                ((RenderTypeCompositeStateAccessor) (Object) compositeState).monsterCapture$getShaderState();
        // Only eyes-shader types are swapped. For example, an eyes type on
        // textures/entity/x_eyes.png becomes the m_234338_ type on that same texture. Every other
        // type, or an eyes type with no readable texture, comes back unchanged.
        if (shader != EYES_SHADER) {
            return renderType;
        }
        ResourceLocation texture = getTexture(compositeState);
        if (texture == null) {
            return renderType;
        }
        return RenderType.m_234338_(texture);
    }

    public static boolean shouldTint(RenderType renderType, ResourceLocation entityTexture) {
        if (renderType == null || entityTexture == null) {
            return false;
        }
        RenderType.CompositeState compositeState = getCompositeState(renderType);
        if (compositeState == null) {
            return false;
        }
        ResourceLocation layerTexture = getTexture(compositeState);
        // The texture is checked before the shader, so a matching shader on an unrelated texture
        // still returns false.
        if (!isRelatedTexture(entityTexture, layerTexture)) {
            return false;
        }
        RenderStateShard.ShaderStateShard shader =
                ((RenderTypeCompositeStateAccessor) (Object) compositeState).monsterCapture$getShaderState();
        return shader == EYES_SHADER
                || shader == ENTITY_TRANSLUCENT_EMISSIVE_SHADER
                || shader == ENERGY_SWIRL_SHADER;
    }

    public static RenderType.CompositeState getCompositeState(RenderType renderType) {
        // This is an exact class-name match, so subclasses and other RenderType implementations
        // return null before the accessor cast is tried. renderType must be non-null, because this
        // line runs outside the try.
        if (!renderType.getClass().getName().equals("net.minecraft.client.renderer.RenderType$CompositeRenderType")) {
            return null;
        }
        try {
            return ((RenderTypeCompositeRenderTypeAccessor) renderType).monsterCapture$getState();
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static ResourceLocation getTexture(RenderType.CompositeState compositeState) {
        try {
            RenderStateShard.EmptyTextureStateShard shard =
                    ((RenderTypeCompositeStateAccessor) (Object) compositeState).monsterCapture$getTextureState();
            // Any shard that is not a TextureStateShard yields null, as does an empty Optional
            // from the accessor.
            if (!(shard instanceof RenderStateShard.TextureStateShard textureShard)) {
                return null;
            }
            return ((RenderTextureStateShardAccessor) textureShard)
                    .monsterCapture$getTexture().orElse(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static RenderStateShard.ShaderStateShard shaderOf(RenderType renderType) {
        RenderType.CompositeState compositeState = getCompositeState(renderType);
        if (compositeState == null) {
            throw new IllegalStateException("Failed to inspect vanilla RenderType shader state");
        }
        return ((RenderTypeCompositeStateAccessor) (Object) compositeState).monsterCapture$getShaderState();
    }

    static boolean isRelatedTexture(ResourceLocation entityTexture, ResourceLocation layerTexture) {
        if (layerTexture == null) {
            return false;
        }
        if (entityTexture.equals(layerTexture)) {
            return true;
        }
        // Textures in different namespaces are never related, even when their paths are identical.
        if (!entityTexture.m_135827_().equals(layerTexture.m_135827_())) {
            return false;
        }
        // Example: entity mod:textures/entity/wolf/wolf_body.png gives the family
        // textures/entity/wolf/wolf. Layer mod:textures/entity/wolf/wolf_eyes.png strips to
        // textures/entity/wolf/wolf_eyes, which starts with that family plus an underscore, so it
        // matches. The underscore keeps textures/entity/wolf/wolfhound.png from matching.
        String entityFamily = familyKey(entityTexture);
        String layerPath = stripExtension(layerTexture.m_135815_());
        return layerPath.startsWith(entityFamily + "_");
    }

    // Texture path without extension and without a common base-layer suffix, used as the prefix for layer textures
    private static String familyKey(ResourceLocation texture) {
        String path = texture.m_135815_();
        int slash = path.lastIndexOf('/');
        // Splitting off the directory keeps suffix removal and extension stripping on the file
        // name only, so dots in directory names are left alone.
        String directory = slash >= 0 ? path.substring(0, slash + 1) : "";
        String file = slash >= 0 ? path.substring(slash + 1) : path;
        file = stripExtension(file);
        String[] removableSuffixes = {
                "_armor",
                "_body",
                "_base",
                "_main",
                "_skin",
                "_texture"
        };
        // Only the first suffix in list order that matches is removed, so x_skin_main.png becomes
        // x_skin, not x.
        for (String suffix : removableSuffixes) {
            if (file.endsWith(suffix)) {
                file = file.substring(0, file.length() - suffix.length());
                break;
            }
        }
        return directory + file;
    }

    private static String stripExtension(String path) {
        // The path is cut at the last dot, so a.b.png becomes a.b, and a path with no dot is
        // returned whole.
        int dot = path.lastIndexOf('.');
        return dot >= 0 ? path.substring(0, dot) : path;
    }
}
