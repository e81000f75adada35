// Stand-in for the host class net.minecraft.client.gui.components.EditBox: TODO
package net.minecraft.client.gui.components;

public class EditBox {
}
