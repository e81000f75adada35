/*
 * Mixin accessors that return each state shard a RenderType.CompositeState holds: texture, shader,
 * transparency, depth test, cull, lightmap, overlay, layering, output, texturing and write mask.
 * Each getter only reads the stored field, and none of them can change it.
 */
package com.jalvedor.monstercapture.mixin.client;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RenderType.CompositeState.class)
public interface RenderTypeCompositeStateAccessor {
    /**
     * The texture state is typed as the EmptyTextureStateShard base. A caller must confirm it is a
     * TextureStateShard before casting it to RenderTextureStateShardAccessor, or the cast fails.
     */
    @Accessor("textureState")
    RenderStateShard.EmptyTextureStateShard monsterCapture$getTextureState();

    @Accessor("shaderState")
    RenderStateShard.ShaderStateShard monsterCapture$getShaderState();

    @Accessor("transparencyState")
    RenderStateShard.TransparencyStateShard monsterCapture$getTransparencyState();

    @Accessor("depthTestState")
    RenderStateShard.DepthTestStateShard monsterCapture$getDepthTestState();

    @Accessor("cullState")
    RenderStateShard.CullStateShard monsterCapture$getCullState();

    @Accessor("lightmapState")
    RenderStateShard.LightmapStateShard monsterCapture$getLightmapState();

    @Accessor("overlayState")
    RenderStateShard.OverlayStateShard monsterCapture$getOverlayState();

    @Accessor("layeringState")
    RenderStateShard.LayeringStateShard monsterCapture$getLayeringState();

    @Accessor("outputState")
    RenderStateShard.OutputStateShard monsterCapture$getOutputState();

    @Accessor("texturingState")
    RenderStateShard.TexturingStateShard monsterCapture$getTexturingState();

    @Accessor("writeMaskState")
    RenderStateShard.WriteMaskStateShard monsterCapture$getWriteMaskState();
}
