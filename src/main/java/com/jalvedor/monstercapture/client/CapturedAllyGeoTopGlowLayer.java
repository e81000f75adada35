/*
 * GeckoLib render layer that redraws an active ally's baked model once more with its glow texture
 * from CapturedAllyTextureCache. The pass uses a RenderType.m_234338_ type at full-bright light,
 * so the glow does not vary with world lighting. Unlike CapturedAllyGeoTintLayer, it makes a
 * single pass with a different render type.
 */
package com.jalvedor.monstercapture.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class CapturedAllyGeoTopGlowLayer<T extends Entity & GeoAnimatable> extends GeoRenderLayer<T> {
    private final GeoEntityRenderer<T> renderer;

    public CapturedAllyGeoTopGlowLayer(GeoEntityRenderer<T> renderer) {
        super(renderer);
        this.renderer = renderer;
    }

    @Override
    public void render(PoseStack poseStack, T entity, BakedGeoModel bakedModel, RenderType renderType,
                       MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight,
                       int packedOverlay) {
        // Entities that are not LivingEntity, or whose m_20148_ value ClientAllyVisuals does not
        // report as an active ally, get no glow pass. The incoming render type and buffer are
        // unused.
        if (!(entity instanceof LivingEntity) || !ClientAllyVisuals.isActiveAlly(entity.m_20148_())) {
            return;
        }

        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(this.renderer.m_5478_(entity));
        // The same glow render type is given both to the buffer request and to actuallyRender. The
        // consumer is fetched right before the draw, so no other request comes between.
        VertexConsumer glow = bufferSource.m_6299_(RenderType.m_234338_(textures.glow()));
        // Colour multipliers stay at 1.0, so the result depends only on the glow texture and the
        // full-bright light.
        this.renderer.actuallyRender(
                poseStack,
                entity,
                bakedModel,
                RenderType.m_234338_(textures.glow()),
                bufferSource,
                glow,
                true,
                partialTick,
                15728880, // full-bright packed light
                packedOverlay,
                1.0F,
                1.0F,
                1.0F,
                1.0F
        );
    }
}
