/*
 * Declares the mod's creative tab through a deferred register. The tab is built from the
 * "itemGroup.monster_capture" component, uses a capture ball stack as its icon, and lists the
 * capture ball and then the dark shard. Nothing is created until register attaches TABS to the mod
 * event bus.
 */
package com.jalvedor.monstercapture.item;

import com.jalvedor.monstercapture.MonsterCapture;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModItemTabs {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MonsterCapture.MOD_ID);

    /**
     * The icon and content lambdas run only when the tab needs them, so ModItems entries are
     * fetched after items exist.
     */
    public static final RegistryObject<CreativeModeTab> MONSTER_CAPTURE_TAB = TABS.register("monster_capture", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.monster_capture"))
            .m_257737_(() -> new ItemStack(ModItems.MONSTER_CAPTURE_BALL.get()))
            .m_257501_((parameters, output) -> {
                // Entries appear in the tab in the order they are added here.
                output.m_246326_(ModItems.MONSTER_CAPTURE_BALL.get());
                output.m_246326_(ModItems.DARK_SHARD.get());
            })
            .m_257652_());

    private ModItemTabs() {
    }

    public static void register(IEventBus bus) {
        TABS.register(bus);
    }
}
