/*
 * Adds shulker-only draws for entities that ClientAllyVisuals reports as active allies. For such
 * an entity the layer takes the parent's texture and looks up its tint and halo variants in
 * CapturedAllyTextureCache. It then draws the layer's model twice with the same pose stack and
 * overlay. Entities that are not active allies get no extra drawing.
 */
package com.jalvedor.monstercapture.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.ShulkerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.monster.Shulker;

public final class CapturedAllyShulkerTintLayer extends RenderLayer<Shulker, ShulkerModel<Shulker>> {
    /**
     * Kept so the draw method can ask the renderer for the entity's current texture, which keys
     * the texture cache.
     */
    private final RenderLayerParent<Shulker, ShulkerModel<Shulker>> parent;

    public CapturedAllyShulkerTintLayer(RenderLayerParent<Shulker, ShulkerModel<Shulker>> parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public void m_6494_(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            Shulker entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // The check uses the identifier from m_20148_, so the ally set decides per entity whether
        // either pass is drawn.
        if (!ClientAllyVisuals.isActiveAlly(entity.m_20148_())) {
            return;
        }

        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(parent.m_5478_(entity));
        // Computed once and shared by both passes so they carry the same overlay.
        int overlayCoords = LivingEntityRenderer.m_115338_(entity, 0.0F);
        VertexConsumer bodyConsumer = buffer.m_6299_(RenderType.m_110464_(textures.tint()));
        // The body pass uses the entity's own packedLight, with all four trailing factors at 1.0F.
        this.m_117386_().m_7695_(poseStack, bodyConsumer, packedLight, overlayCoords, 1.0F, 1.0F, 1.0F, 1.0F);

        // The halo is drawn at full brightness.
        VertexConsumer haloConsumer = buffer.m_6299_(RenderType.m_110464_(textures.halo()));
        // A constant replaces packedLight here, so the halo's brightness does not follow the light
        // level at the entity.
        this.m_117386_().m_7695_(poseStack, haloConsumer, 15728880, overlayCoords, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
