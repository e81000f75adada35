/*
 * Hooks the Epic Fight patched living entity renderer by class name, at the start and end of its
 * render method. At the start it records whether the entity is an active ally and its texture,
 * pushes a render context frame and, for allies, swaps the buffer source argument for a
 * CapturedAllyLayerBuffer; at return it pops that frame.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.client.CapturedAllyLayerBuffer;
import com.jalvedor.monstercapture.client.ClientAllyVisuals;
import com.jalvedor.monstercapture.client.EpicFightRenderContext;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer", remap = false)
public abstract class EpicFightPatchedLivingEntityRendererMixin {
    /**
     * With require = 0 this passes silently when the target method is absent, and the Pseudo
     * marker lets the target class itself be missing.
     */
    @ModifyVariable(
            method = "render",
            at = @At("HEAD"),
            argsOnly = true,
            index = 4,
            remap = false,
            require = 0
    )
    private MultiBufferSource monsterCapture$wrapEpicFightBodyBuffer(
            MultiBufferSource buffers,
            LivingEntity entityIn,
            @Coerce Object patchedEntity,
            LivingEntityRenderer renderer
    ) {
        boolean activeAlly = entityIn != null && ClientAllyVisuals.isActiveAlly(entityIn.m_20148_());
        ResourceLocation primaryTexture = activeAlly ? renderer.m_5478_(entityIn) : null;
        // A frame is pushed even for non-allies, so each exit at return pops a frame pushed by
        // this same call.
        EpicFightRenderContext.enter(activeAlly, primaryTexture);

        if (activeAlly && primaryTexture != null) {
            return new CapturedAllyLayerBuffer(buffers, primaryTexture);
        }

        return buffers;
    }

    @Inject(method = "render", at = @At("RETURN"), remap = false, require = 0)
    private void monsterCapture$restoreEpicFightRenderContext(CallbackInfo callbackInfo) {
        EpicFightRenderContext.exit();
    }
}
