// Stand-in for Forge's `forge:loot_table_id` condition: passes when the rolled loot table has this id.
package net.minecraftforge.common.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public record LootTableIdCondition(ResourceLocation lootTableId) implements LootItemCondition {
    public boolean test(LootContext context) { return lootTableId.equals(context.getQueriedLootTableId()); }
}
