// Stand-in for Minecraft's EntityModel: no model geometry; rendering writes one textured quad in the given colour, light and overlay.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.entity.Entity;

public class EntityModel<T extends Entity> {
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (int i = 0; i < 4; i++) {
            consumer.m_5483_(i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0, 0)
                    .m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255))
                    .m_7421_(i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0)
                    .m_7122_(packedOverlay & 0xFFFF, packedOverlay >>> 16)
                    .m_7120_(packedLight & 0xFFFF, packedLight >>> 16)
                    .m_5601_(0, 0, 1);
            consumer.m_5752_();
        }
    }
}
