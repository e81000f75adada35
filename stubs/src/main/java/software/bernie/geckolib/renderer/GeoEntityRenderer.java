// Stand-in for GeckoLib's GeoEntityRenderer: draws its (bone-less) model as one quad with a given texture, then runs its render layers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private final ResourceLocation texture;
    private final BakedGeoModel model = new BakedGeoModel();
    private final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    /** texture: what the entity's geo model would give as its texture. */
    public GeoEntityRenderer(EntityRendererProvider.Context context, ResourceLocation texture) {
        super(context);
        this.texture = texture;
    }

    @Override public ResourceLocation m_5478_(T entity) { return texture; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }

    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource,
                               VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        new EntityModel<T>().m_7695_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        RenderType type = RenderType.m_110473_(m_5478_(entity));
        VertexConsumer consumer = buffer.m_6299_(type);
        // This fixed overlay is OverlayTexture.pack(0, 10), the not-hurt tint, on every frame;
        // GeckoLib works the overlay out per entity, so a hurt mob is tinted red there but not
        // here.
        int overlay = 10 << 16;
        actuallyRender(poseStack, entity, model, type, buffer, consumer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        for (GeoRenderLayer<T> layer : renderLayers) {
            layer.render(poseStack, entity, model, type, buffer, consumer, partialTick, packedLight, overlay);
        }
    }
}
