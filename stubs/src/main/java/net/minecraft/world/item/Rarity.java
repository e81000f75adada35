// Stand-in for the host class net.minecraft.world.item.Rarity: TODO
package net.minecraft.world.item;

public enum Rarity {
}
