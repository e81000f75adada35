// Stand-in for Forge's EntityRenderersEvent: AddLayers gives listeners the entity renderers (supplied by whoever fires it) to attach layers to.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;

        /** renderers: e.g. an EntityRenderDispatcher's renderers map. */
        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers) { this.renderers = renderers; }

        /** The living-entity renderer for the type, or null when it has none. */
        public LivingEntityRenderer<?, ?> getRenderer(EntityType<?> type) {
            return renderers.get(type) instanceof LivingEntityRenderer<?, ?> living ? living : null;
        }
    }
}
