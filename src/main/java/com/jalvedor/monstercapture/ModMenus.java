/*
 * Declares the capture menu type in a deferred register, which register attaches to the mod event
 * bus.
 */
package com.jalvedor.monstercapture;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MonsterCapture.MOD_ID);

    public static final RegistryObject<MenuType<CaptureMenu>> CAPTURE_MENU =
            MENUS.register("capture_menu", () -> IForgeMenuType.create((windowId, inv, data) -> new CaptureMenu(windowId, inv)));

    private ModMenus() {
    }

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
