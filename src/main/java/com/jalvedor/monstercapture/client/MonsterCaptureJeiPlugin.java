/*
 * Registers a JEI plugin that tells JEI MonsterCaptureScreen covers the whole window. JEI
 * therefore treats the full window as the area occupied by that screen.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.MonsterCapture;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public final class MonsterCaptureJeiPlugin implements IModPlugin {
    /**
     * The identifier JEI uses to tell this plugin apart from others; it is built from the mod id.
     */
    private static final ResourceLocation UID = new ResourceLocation(MonsterCapture.MOD_ID, "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // JEI calls fullScreenProperties for each MonsterCaptureScreen it handles.
        registration.addGuiScreenHandler(MonsterCaptureScreen.class, MonsterCaptureJeiPlugin::fullScreenProperties);
    }

    private static IGuiProperties fullScreenProperties(MonsterCaptureScreen screen) {
        // The window width and height are read each time JEI asks and are frozen into the returned
        // object. A later resize is only seen on the next call.
        Minecraft minecraft = Minecraft.m_91087_();
        int screenWidth = minecraft.m_91268_().m_85445_();
        int screenHeight = minecraft.m_91268_().m_85446_();
        return new IGuiProperties() {
            @Override public Class<? extends Screen> getScreenClass() { return MonsterCaptureScreen.class; }
            // An origin of 0,0 with the size equal to the window means the reported rectangle
            // covers every pixel of the screen.
            @Override public int getGuiLeft() { return 0; }
            @Override public int getGuiTop() { return 0; }
            @Override public int getGuiXSize() { return screenWidth; }
            @Override public int getGuiYSize() { return screenHeight; }
            @Override public int getScreenWidth() { return screenWidth; }
            @Override public int getScreenHeight() { return screenHeight; }
        };
    }
}
