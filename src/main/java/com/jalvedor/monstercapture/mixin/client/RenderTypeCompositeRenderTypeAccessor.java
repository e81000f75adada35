package com.jalvedor.monstercapture.mixin.client;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Read-only access to the composite state that a composite render type was built from.
 */
@Mixin(RenderType.CompositeRenderType.class)
public interface RenderTypeCompositeRenderTypeAccessor {
    @Accessor("state")
    RenderType.CompositeState monsterCapture$getState();
}
