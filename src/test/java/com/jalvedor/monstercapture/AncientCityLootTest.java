/*
 * Checks how the two game rules shape dark shard drops in ancient city chests. With the drop
 * chance at 1000 and a maximum of 3, forty seeded rolls each give exactly one dark shard stack,
 * and the stack sizes cover 1, 2 and 3 and nothing else. A desert pyramid chest gets nothing.
 * Setting either the maximum or the chance to 0 empties the ancient city roll.
 */
package com.jalvedor.monstercapture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedor.monstercapture.item.ModItems;

import example.MonsterCaptureExample;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AncientCityLootTest {
    /**
     * This loot table is the one the dark shards are added to; the desert pyramid table is the
     * contrast case.
     */
    static final ResourceLocation ANCIENT_CITY = new ResourceLocation("minecraft:chests/ancient_city");

    @TempDir
    Path saveDir;

    @Test
    void ancientCityChestsGetDarkShardsByTheGameRules() throws Exception {
        MonsterCaptureExample.loadMod();
        ServerLevel level = MonsterCaptureExample.startServer(saveDir).m_129783_();
        GameRules rules = level.m_46469_();
        rules.getRule(CaptureGameRules.DARK_SHARD_DROP_CHANCE).set(1000);
        rules.getRule(CaptureGameRules.MAX_DARK_SHARDS_PER_CHEST).set(3);
        Set<Integer> counts = new TreeSet<>();
        // Seeds 0 to 39 make the rolls repeatable. The sorted set collects the stack sizes, so
        // equality with {1, 2, 3} means every size from 1 to the maximum occurred and none above
        // it.
        for (long seed = 0; seed < 40; seed++) {
            List<ItemStack> loot = level.rollChestLoot(ANCIENT_CITY, RandomSource.create(seed));
            assertEquals(1, loot.size());
            assertSame(ModItems.DARK_SHARD.get(), loot.get(0).m_41720_());
            counts.add(loot.get(0).m_41613_());
        }
        assertEquals(Set.of(1, 2, 3), counts);
        assertTrue(level.rollChestLoot(new ResourceLocation("minecraft:chests/desert_pyramid"), RandomSource.create(1)).isEmpty());

        rules.getRule(CaptureGameRules.MAX_DARK_SHARDS_PER_CHEST).set(0);
        assertTrue(level.rollChestLoot(ANCIENT_CITY, RandomSource.create(1)).isEmpty());
        // The maximum goes back to 3 first, so the next empty roll can only come from the zero
        // drop chance.
        rules.getRule(CaptureGameRules.MAX_DARK_SHARDS_PER_CHEST).set(3);
        rules.getRule(CaptureGameRules.DARK_SHARD_DROP_CHANCE).set(0);
        assertTrue(level.rollChestLoot(ANCIENT_CITY, RandomSource.create(1)).isEmpty());
    }
}
