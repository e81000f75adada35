// Stand-in for Minecraft's LootContext: the level, random source and loot table id of one loot roll.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    public LootContext(ServerLevel level, RandomSource random) {
        this.level = level;
        this.random = random;
    }

    public ServerLevel m_78952_() { return level; }

    public RandomSource m_230907_() { return random; }

    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }

    public void setQueriedLootTableId(ResourceLocation id) { queriedLootTableId = id; }
}
