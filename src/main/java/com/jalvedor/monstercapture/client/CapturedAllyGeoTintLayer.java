/*
 * GeckoLib render layer for entities that ClientAllyVisuals reports as active allies. It draws the
 * baked model twice more: first with the tint texture at the entity's own light, then with the
 * halo texture at full brightness. Both textures come from CapturedAllyTextureCache, keyed by the
 * renderer's m_5478_ result for the entity. Both passes use a RenderType.m_110473_ type.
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

public final class CapturedAllyGeoTintLayer<T extends Entity & GeoAnimatable> extends GeoRenderLayer<T> {
    private final GeoEntityRenderer<T> renderer;

    public CapturedAllyGeoTintLayer(GeoEntityRenderer<T> renderer) {
        super(renderer);
        this.renderer = renderer;
    }

    @Override
    public void render(PoseStack poseStack, T entity, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // Non-living entities and inactive allies get no extra passes. The render type and buffer
        // handed to this layer are never used.
        if (!(entity instanceof LivingEntity) || !ClientAllyVisuals.isActiveAlly(entity.m_20148_())) {
            return;
        }

        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(this.renderer.m_5478_(entity));
        // Each consumer is requested just before its own draw, so no other request comes between
        // obtaining it and writing to it.
        VertexConsumer tint = bufferSource.m_6299_(RenderType.m_110473_(textures.tint()));
        // Colour multipliers of 1.0 leave the tint texture's colours and alpha exactly as sampled.
        this.renderer.actuallyRender(poseStack, entity, bakedModel, RenderType.m_110473_(textures.tint()), bufferSource, tint,
                true, partialTick, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        VertexConsumer halo = bufferSource.m_6299_(RenderType.m_110473_(textures.halo()));
        // 15728880 is full-bright packed light
        this.renderer.actuallyRender(poseStack, entity, bakedModel, RenderType.m_110473_(textures.halo()), bufferSource, halo,
                true, partialTick, 15728880, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
