/*
 * Swaps the texture of a composite render type for a tinted copy from CapturedAllyTextureCache and
 * remembers each replacement per original render type. get builds a replacement only when the
 * layer's texture equals the given primary texture, while getForTexture skips that check.
 * createReplacement reads every shard of the original through mixin accessors and rebuilds the
 * state with only the texture changed. It then registers a new render type that keeps the
 * original's format, mode and buffer settings. The static map is shared by both entry points, and
 * nothing in this class removes entries.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.mixin.client.RenderTextureStateShardAccessor;
import com.jalvedor.monstercapture.mixin.client.RenderTypeAccessor;
import com.jalvedor.monstercapture.mixin.client.RenderTypeCompositeRenderTypeAccessor;
import com.jalvedor.monstercapture.mixin.client.RenderTypeCompositeStateAccessor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class CapturedAllyRenderTypeCache {
    /**
     * Keyed by the original render type alone, not by texture. Whichever texture the first call
     * for a render type passed decides the cached result. When createReplacement hands back the
     * original, that result is cached too.
     */
    private static final Map<RenderType, RenderType> CACHE = new HashMap<>();

    private CapturedAllyRenderTypeCache() {
    }

    /**
     * Is false when either texture is null or the layer is not a textured composite type, because
     * getTextureLocation then returns null.
     */
    public static boolean usesPrimaryTexture(RenderType original, ResourceLocation primaryTexture) {
        ResourceLocation source = getTextureLocation(original);
        return source != null && primaryTexture != null && primaryTexture.equals(source);
    }

    public static RenderType get(RenderType original, ResourceLocation primaryTexture) {
        if (!usesPrimaryTexture(original, primaryTexture)) {
            return original;
        }

        // The caching path used once the original is known to use the primary texture. After that
        // check the casts in createReplacement hold.
        return CACHE.computeIfAbsent(original, type -> createReplacement(type, primaryTexture));
    }

    public static RenderType getForTexture(RenderType original, ResourceLocation sourceTexture) {
        if (original == null || sourceTexture == null) {
            return original;
        }

        // Unlike get, this path does not verify the render type's class. Callers must pass a
        // composite render type, because createReplacement casts it unchecked.
        return CACHE.computeIfAbsent(original, type -> createReplacement(type, sourceTexture));
    }

    private static RenderType createReplacement(RenderType original, ResourceLocation primaryTexture) {
        RenderType.CompositeState originalState = ((RenderTypeCompositeRenderTypeAccessor) original).monsterCapture$getState();
        RenderStateShard.TextureStateShard originalTexture = getTextureState(originalState);
        // Layers whose texture state is not a single-texture shard cannot be retextured, so they
        // are returned unchanged.
        if (originalTexture == null) {
            return original;
        }

        ResourceLocation replacement = CapturedAllyTextureCache.get(primaryTexture).tint();
        // If the layer already draws the tint texture, rebuilding would only duplicate it.
        if (replacement.equals(((RenderTextureStateShardAccessor) originalTexture).monsterCapture$getTexture().orElse(null))) {
            return original;
        }

        // Carries over the original texture shard's blur and mipmap flags so that only the image
        // differs.
        RenderStateShard.TextureStateShard replacementTexture = new RenderStateShard.TextureStateShard(
                replacement,
                getBlur(originalTexture),
                getMipmap(originalTexture)
        );
        RenderTypeCompositeStateAccessor accessor = (RenderTypeCompositeStateAccessor) (Object) originalState;
        // Copies every remaining shard from the original state. The replacement therefore differs
        // from the original only in its texture.
        RenderType.CompositeState.CompositeStateBuilder builder = RenderType.CompositeState.m_110628_();
        builder.m_173290_(replacementTexture)
                .m_173292_(accessor.monsterCapture$getShaderState())
                .m_110685_(accessor.monsterCapture$getTransparencyState())
                .m_110663_(accessor.monsterCapture$getDepthTestState())
                .m_110661_(accessor.monsterCapture$getCullState())
                .m_110671_(accessor.monsterCapture$getLightmapState())
                .m_110677_(accessor.monsterCapture$getOverlayState())
                .m_110669_(accessor.monsterCapture$getLayeringState())
                .m_110675_(accessor.monsterCapture$getOutputState())
                .m_110683_(accessor.monsterCapture$getTexturingState())
                .m_110687_(accessor.monsterCapture$getWriteMaskState());
        RenderType.CompositeState replacementState = builder.m_110691_(false);

        RenderTypeAccessor renderTypeAccessor = (RenderTypeAccessor) original;
        // The name is built from the original's identity hash in hex. For example, a hash of 255
        // gives "monster_capture:layer_ff", which ties each replacement name to one original
        // object.
        return RenderType.m_173215_(
                "monster_capture:layer_" + Integer.toHexString(System.identityHashCode(original)),
                renderTypeAccessor.monsterCapture$getFormat(),
                renderTypeAccessor.monsterCapture$getMode(),
                renderTypeAccessor.monsterCapture$getBufferSize(),
                renderTypeAccessor.monsterCapture$affectsCrumbling(),
                renderTypeAccessor.monsterCapture$sortOnUpload(),
                replacementState
        );
    }

    private static RenderStateShard.TextureStateShard getTextureState(RenderType.CompositeState state) {
        // The field is typed as the empty-texture base class, so only the single-texture subclass
        // carries a location. Any other shard yields null.
        RenderStateShard.EmptyTextureStateShard textureState = ((RenderTypeCompositeStateAccessor) (Object) state).monsterCapture$getTextureState();
        if (textureState instanceof RenderStateShard.TextureStateShard texture) {
            return texture;
        }
        return null;
    }

    /**
     * Returns the texture of a layer only when {@code original} is a {@code RenderType.CompositeRenderType}
     * with a texture state, and null otherwise or if reading the state fails.
     */
    public static ResourceLocation getTextureLocation(RenderType original) {
        // Matches the exact runtime class name, so subclasses and other render type classes are
        // rejected before the unchecked accessor cast.
        if (original == null || !original.getClass().getName().equals("net.minecraft.client.renderer.RenderType$CompositeRenderType")) {
            return null;
        }

        try {
            RenderType.CompositeState state = ((RenderTypeCompositeRenderTypeAccessor) original)
                    .monsterCapture$getState();
            RenderStateShard.TextureStateShard texture = getTextureState(state);
            if (texture == null) {
                return null;
            }

            return ((RenderTextureStateShardAccessor) texture)
                    .monsterCapture$getTexture()
                    .orElse(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean getBlur(RenderStateShard.TextureStateShard texture) {
        return ((RenderTextureStateShardAccessor) texture).monsterCapture$getBlur();
    }

    private static boolean getMipmap(RenderStateShard.TextureStateShard texture) {
        return ((RenderTextureStateShardAccessor) texture).monsterCapture$getMipmap();
    }
}
