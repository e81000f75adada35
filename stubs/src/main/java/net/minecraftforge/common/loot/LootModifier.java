// Stand-in for the host class net.minecraftforge.common.loot.LootModifier: TODO
package net.minecraftforge.common.loot;

public class LootModifier {
}
