// Stand-in for the host class net.minecraft.world.level.storage.loot.predicates.LootItemCondition: TODO
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
}
