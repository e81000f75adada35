/*
 * Client-only setup on the mod event bus. During client setup it binds the capture menu type to a
 * factory that builds MonsterCaptureScreen. When entity renderers receive their layers, it adds
 * the captured-ally top glow layer to each living renderer, and also adds a shulker tint layer to
 * renderers whose model is a ShulkerModel.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.CaptureMenu;
import com.jalvedor.monstercapture.ModMenus;
import com.jalvedor.monstercapture.MonsterCapture;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.ShulkerModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = MonsterCapture.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MonsterCaptureClient {
    private MonsterCaptureClient() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the binding on the main thread rather than inside the parallel setup
        // work. The cast to CaptureMenu relies on ModMenus.CAPTURE_MENU producing only that menu
        // class.
        event.enqueueWork(() -> MenuScreens.m_96206_(
                ModMenus.CAPTURE_MENU.get(),
                (menu, inventory, title) -> new MonsterCaptureScreen((CaptureMenu) menu, inventory, title)
        ));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Each EntityType in the registry is probed, so layers reach modded living entities as
        // well as built-in ones.
        for (EntityType<?> type : BuiltInRegistries.f_256780_) {
            LivingEntityRenderer<?, ?> renderer = event.getRenderer(type);
            // Types without a living renderer give null here and get no layers.
            if (renderer == null) {
                continue;
            }
            renderer.m_115326_(new CapturedAllyTopGlowLayer(renderer));
            // CapturedAllyTintLayer skips shulkers; their tint is drawn by this layer instead.
            if (renderer.m_7200_() instanceof ShulkerModel) {
                ((LivingEntityRenderer) renderer).m_115326_(new CapturedAllyShulkerTintLayer((LivingEntityRenderer) renderer));
            }
        }
    }

}
