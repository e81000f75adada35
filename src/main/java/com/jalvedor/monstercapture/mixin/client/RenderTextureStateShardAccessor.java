/*
 * Mixin accessors that read the texture, blur and mipmap fields of a TextureStateShard. The
 * texture comes back as an Optional, which may be empty.
 */
package com.jalvedor.monstercapture.mixin.client;

import java.util.Optional;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RenderStateShard.TextureStateShard.class)
public interface RenderTextureStateShardAccessor {
    @Accessor("texture")
    Optional<ResourceLocation> monsterCapture$getTexture();

    @Accessor("blur")
    boolean monsterCapture$getBlur();

    @Accessor("mipmap")
    boolean monsterCapture$getMipmap();
}
