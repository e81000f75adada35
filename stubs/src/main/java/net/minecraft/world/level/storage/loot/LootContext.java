// Stand-in for the host class net.minecraft.world.level.storage.loot.LootContext: TODO
package net.minecraft.world.level.storage.loot;

public class LootContext {
}
