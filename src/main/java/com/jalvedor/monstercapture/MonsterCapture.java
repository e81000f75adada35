/*
 * Mod entry point. The constructor attaches the item, tab, menu and loot-modifier deferred
 * registers to the mod event bus and sets up networking. It then subscribes five listener classes
 * to the Forge event bus. The registers have to be attached here, during construction, before
 * registry events fire.
 */
package com.jalvedor.monstercapture;

import com.jalvedor.monstercapture.item.ModItemTabs;
import com.jalvedor.monstercapture.item.ModItems;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(MonsterCapture.MOD_ID)
public final class MonsterCapture {
    public static final String MOD_ID = "monster_capture";

    public MonsterCapture() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        CaptureGameRules.bootstrap();
        ModItems.register(modBus);
        ModItemTabs.register(modBus);
        ModMenus.register(modBus);
        ModLootModifiers.register(modBus);
        CaptureNetwork.register();

        // Registering a Class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        MinecraftForge.EVENT_BUS.register(CaptureEvents.class);
        MinecraftForge.EVENT_BUS.register(CaptureAllyController.class);
        MinecraftForge.EVENT_BUS.register(CaptureSummonTracker.class);
        MinecraftForge.EVENT_BUS.register(CaptureStorageEvents.class);
        MinecraftForge.EVENT_BUS.register(CaptureServerEvents.class);
    }
}
