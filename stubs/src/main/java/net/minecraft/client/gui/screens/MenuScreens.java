// Stand-in for the host class net.minecraft.client.gui.screens.MenuScreens: TODO
package net.minecraft.client.gui.screens;

public class MenuScreens {
}
