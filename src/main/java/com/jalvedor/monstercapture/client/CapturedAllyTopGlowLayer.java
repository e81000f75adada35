/*
 * Render layer that draws the parent model again with the generated glow texture, for living
 * entities whose UUID is active in ClientAllyVisuals. The texture comes from
 * CapturedAllyTextureCache, keyed by the parent's texture for the entity. Unlike the tint layer,
 * it does not exclude shulkers.
 */
package com.jalvedor.monstercapture.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class CapturedAllyTopGlowLayer<T extends Entity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final RenderLayerParent<T, M> parent;

    public CapturedAllyTopGlowLayer(RenderLayerParent<T, M> parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The type check comes first, so the UUID lookup only runs for living entities.
        if (!(entity instanceof LivingEntity livingEntity) || !ClientAllyVisuals.isActiveAlly(entity.m_20148_())) {
            return;
        }

        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(this.parent.m_5478_(entity));
        VertexConsumer glowBuffer = buffer.m_6299_(RenderType.m_234338_(textures.glow()));
        int overlayCoords = LivingEntityRenderer.m_115338_(livingEntity, 0.0F);
        // A fixed light value is used instead of packedLight, so the glow's brightness does not
        // follow world lighting.
        this.m_117386_().m_7695_(poseStack, glowBuffer, 0x00F000F0, overlayCoords, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
