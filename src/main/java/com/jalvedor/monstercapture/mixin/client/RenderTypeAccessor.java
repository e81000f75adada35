/*
 * Mixin accessors that give read access to a RenderType's vertex format, draw mode and buffer
 * size, and to its crumbling and sort-on-upload flags. Each one returns the stored field
 * unchanged.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RenderType.class)
public interface RenderTypeAccessor {
    @Accessor("format")
    VertexFormat monsterCapture$getFormat();

    @Accessor("mode")
    VertexFormat.Mode monsterCapture$getMode();

    @Accessor("bufferSize")
    int monsterCapture$getBufferSize();

    @Accessor("affectsCrumbling")
    boolean monsterCapture$affectsCrumbling();

    @Accessor("sortOnUpload")
    boolean monsterCapture$sortOnUpload();
}
