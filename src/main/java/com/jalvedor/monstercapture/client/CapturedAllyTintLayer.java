/*
 * Render layer that draws the parent model a second and third time for entities listed as active
 * allies in ClientAllyVisuals: first with the generated tint texture, then with the halo texture.
 * Shulkers and entities that are not living are skipped. Both textures come from
 * CapturedAllyTextureCache, keyed by the parent's texture for the entity, and are created on first
 * use.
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
import net.minecraft.world.entity.monster.Shulker;

public final class CapturedAllyTintLayer<T extends Entity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * Kept so the layer can look up the parent's texture for each entity.
     */
    private final RenderLayerParent<T, M> parent;

    public CapturedAllyTintLayer(RenderLayerParent<T, M> parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The ally check runs before the type checks, so a UUID that is not in the set returns at
        // once.
        if (!ClientAllyVisuals.isActiveAlly(entity.m_20148_())) {
            return;
        }
        if (entity instanceof Shulker) {
            return;
        }
        if (!(entity instanceof LivingEntity livingEntity)) {
            return;
        }

        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(this.parent.m_5478_(entity));
        // The overlay value comes from the living entity with 0.0F, and both passes use the same
        // value.
        int overlayCoords = LivingEntityRenderer.m_115338_(livingEntity, 0.0F);
        VertexConsumer tintBuffer = buffer.m_6299_(RenderType.m_110473_(textures.tint()));
        // The tint pass uses the entity's packedLight, so it follows the world lighting like the
        // base model.
        this.m_117386_().m_7695_(poseStack, tintBuffer, packedLight, overlayCoords, 1.0F, 1.0F, 1.0F, 1.0F);

        VertexConsumer haloBuffer = buffer.m_6299_(RenderType.m_110473_(textures.halo()));
        // The halo uses a fixed light value instead of packedLight, so its brightness does not
        // follow the entity's surroundings.
        this.m_117386_().m_7695_(poseStack, haloBuffer, 0x00F000F0, overlayCoords, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
