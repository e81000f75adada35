// Stand-in for the host class net.minecraft.client.gui.screens.Screen: TODO
package net.minecraft.client.gui.screens;

public class Screen {
}
