/*
 * Global loot modifier that may add dark shards to a generated chest. Both the drop chance and the
 * shard cap come from game rules read off the loot context on each roll, so changing a rule takes
 * effect without a reload. When the rule values are zero or negative, or the roll misses, the loot
 * is returned unchanged.
 */
package com.jalvedor.monstercapture;

import com.jalvedor.monstercapture.item.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public final class AncientCityLootModifier extends LootModifier {
  /**
   * The codec carries only the base loot conditions; this modifier has no settings of its own.
   */
  public static final Codec<AncientCityLootModifier> CODEC = RecordCodecBuilder.create(instance -> {
    return codecStart(instance).apply(instance, AncientCityLootModifier::new);
  });

  private AncientCityLootModifier(LootItemCondition[] conditionsIn) {
    super(conditionsIn);
  }

  public Codec<? extends IGlobalLootModifier> codec() {
    return CODEC;
  }

  protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
    int chanceTenths = CaptureGameRules.getDarkShardDropChanceTenths(context.m_78952_());
    if (chanceTenths <= 0) {
      return generatedLoot;
    // chance is in tenths of a percent, rolled out of 1000
    } else if (context.m_230907_().m_188503_(1000) >= chanceTenths) {
      return generatedLoot;
    } else {
      int maxShards = CaptureGameRules.getMaxDarkShardsPerChest(context.m_78952_());
      if (maxShards <= 0) {
        return generatedLoot;
      } else {
        // Adding 1 keeps a roll of 0 from producing an empty stack; with maxShards at 3, a roll of
        // 2 gives 3 shards.
        int amount = 1 + context.m_230907_().m_188503_(maxShards);
        generatedLoot.add(new ItemStack(ModItems.DARK_SHARD.get(), amount));
        return generatedLoot;
      }
    }
  }
}
