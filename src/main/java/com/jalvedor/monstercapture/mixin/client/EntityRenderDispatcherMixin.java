/*
 * Swaps the buffer source given to the dispatcher's render for a CapturedAllyEmissiveBuffer when
 * MultipartAllyVisuals treats the entity as an active ally or as attached to one. Every entity
 * that passes through is reported to MultipartAllyVisuals first, even one that ends up unwrapped.
 * The wrapper gets the texture that the entity's own renderer reports, plus a flag saying whether
 * the entity needs the primary tint.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.client.CapturedAllyEmissiveBuffer;
import com.jalvedor.monstercapture.client.MultipartAllyVisuals;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {
    /**
     * With argsOnly at HEAD, the returned value replaces the argument at this local index before
     * render reads it. The later handler parameters only capture the earlier render arguments so
     * they can be inspected.
     */
    @ModifyVariable(
            method = "render",
            at = @At("HEAD"),
            index = 11,
            argsOnly = true
    )
    private MultiBufferSource monsterCapture$wrapEntityRenderBuffer(
            MultiBufferSource buffer,
            Entity entity,
            double x,
            double y,
            double z,
            float yaw,
            float partialTick,
            PoseStack poseStack
    ) {
        // Record every rendered entity for the multipart ally visuals.
        MultipartAllyVisuals.registerRenderedEntity(entity);

        // Only active allies or entities attached to them get wrapped.
        if (!MultipartAllyVisuals.isActiveAllyOrAttached(entity)) {
            return buffer;
        }

        EntityRenderDispatcher dispatcher = (EntityRenderDispatcher) (Object) this;
        EntityRenderer renderer = dispatcher.m_114382_(entity);
        // An entity with no renderer keeps the original buffer, since there is no texture to take
        // from it.
        if (renderer == null) {
            return buffer;
        }

        ResourceLocation entityTexture = renderer.m_5478_(entity);
        return new CapturedAllyEmissiveBuffer(
                buffer,
                entityTexture,
                MultipartAllyVisuals.needsPrimaryTint(entity)
        );
    }
}
