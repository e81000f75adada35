// Stand-in for GeckoLib's GeoRenderLayer: an extra pass a GeoEntityRenderer runs after drawing the model.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Holds the owning renderer for subclasses; its render method draws nothing unless a subclass
 * overrides it.
 */
public abstract class GeoRenderLayer<T extends Entity & GeoAnimatable> {
    protected final GeoEntityRenderer<T> renderer;

    public GeoRenderLayer(GeoEntityRenderer<T> renderer) { this.renderer = renderer; }

    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
    }
}
