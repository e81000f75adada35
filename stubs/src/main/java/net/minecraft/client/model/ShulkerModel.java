// Stand-in for the host class net.minecraft.client.model.ShulkerModel: TODO
package net.minecraft.client.model;

public class ShulkerModel<T> {
}
