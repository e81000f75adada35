/*
 * Replaces the buffer source passed to EntityRenderer.render with a CapturedAllyEmissiveBuffer
 * built around the entity's texture. This happens only when ClientAllyVisuals lists the entity's
 * m_20148_ value as an active ally. Any other entity, or one whose texture comes back null, keeps
 * the original buffer.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.client.CapturedAllyEmissiveBuffer;
import com.jalvedor.monstercapture.client.ClientAllyVisuals;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin {
    @ModifyVariable(
            method = "render",
            at = @At("HEAD"),
            index = 5,
            argsOnly = true
    )
    private MultiBufferSource monsterCapture$wrapEmissiveBuffer(
            MultiBufferSource buffer,
            Entity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack
    ) {
        if (!ClientAllyVisuals.isActiveAlly(entity.m_20148_())) {
            return buffer;
        }

        EntityRenderer renderer = (EntityRenderer) (Object) this;
        ResourceLocation entityTexture = renderer.m_5478_(entity);
        // A null texture leaves the buffer unchanged instead of passing null into the wrapper.
        if (entityTexture == null) {
            return buffer;
        }

        return new CapturedAllyEmissiveBuffer(buffer, entityTexture);
    }
}
