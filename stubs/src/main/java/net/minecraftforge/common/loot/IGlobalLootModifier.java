// Stand-in for the host class net.minecraftforge.common.loot.IGlobalLootModifier: TODO
package net.minecraftforge.common.loot;

public interface IGlobalLootModifier {
}
