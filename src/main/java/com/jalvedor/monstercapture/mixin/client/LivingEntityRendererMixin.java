/*
 * Extends each LivingEntityRenderer in three ways. Its constructor appends a CapturedAllyTintLayer
 * through m_115326_. Each render call first hands the renderer and its layer list f_115291_ to
 * RenderLayerOrderGuard. The same call then has its buffer source swapped for a
 * CapturedAllyLayerBuffer when ClientAllyVisuals reports the entity as an active ally. The tint
 * layer is added once per renderer instance, while the ordering call is made at the start of every
 * render.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.client.CapturedAllyLayerBuffer;
import com.jalvedor.monstercapture.client.CapturedAllyTintLayer;
import com.jalvedor.monstercapture.client.ClientAllyVisuals;
import com.jalvedor.monstercapture.client.RenderLayerOrderGuard;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
    @Shadow
    @Final
    protected List<RenderLayer> f_115291_;

    /**
     * Running at RETURN of the constructor means the vanilla fields, including the layer list, are
     * already set up before the tint layer is appended.
     */
    @Inject(
            method = "<init>(Lnet/minecraft/client/renderer/entity/EntityRendererProvider$Context;Lnet/minecraft/client/model/EntityModel;F)V",
            at = @At("RETURN")
    )
    private void monsterCapture$addTintLayer(
            EntityRendererProvider.Context context,
            EntityModel<?> model,
            float shadowRadius,
            CallbackInfo callbackInfo
    ) {
        LivingEntityRenderer renderer = (LivingEntityRenderer) (Object) this;

        // Adds the tint layer used for active allies.
        renderer.m_115326_(new CapturedAllyTintLayer<>(renderer));
    }

    /**
     * This hook is not cancellable: it only adjusts the layer list and then lets render continue
     * as normal.
     */
    @Inject(
            method = "render",
            at = @At("HEAD")
    )
    private void monsterCapture$moveCaptureLayersToEnd(
            LivingEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            CallbackInfo callbackInfo
    ) {
        // Keeps the capture layers at the end of the layer list.
        RenderLayerOrderGuard.orderLivingLayersOnce(this, this.f_115291_);
    }

    /**
     * The returned value replaces the MultiBufferSource argument for the rest of render, so
     * everything drawn later in that method, layers included, goes through the wrapper.
     */
    @ModifyVariable(
            method = "render",
            at = @At("HEAD"),
            index = 5,
            argsOnly = true
    )
    private MultiBufferSource monsterCapture$wrapSecondaryLayerTextures(
            MultiBufferSource buffer,
            LivingEntity entity
    ) {
        if (!ClientAllyVisuals.isActiveAlly(entity.m_20148_())) {
            return buffer;
        }

        LivingEntityRenderer renderer = (LivingEntityRenderer) (Object) this;
        ResourceLocation primaryTexture = renderer.m_5478_(entity);
        // A null primary texture keeps the original buffer rather than building a wrapper around a
        // missing texture.
        if (primaryTexture == null) {
            return buffer;
        }

        return new CapturedAllyLayerBuffer(buffer, primaryTexture);
    }
}
