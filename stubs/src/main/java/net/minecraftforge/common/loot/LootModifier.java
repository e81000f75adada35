// Stand-in for Forge's LootModifier: applies doApply when all its conditions pass; codecStart reads "conditions".
package net.minecraftforge.common.loot;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) { this.conditions = conditions; }

    /**
     * Ignores instance and reads "conditions" straight from the JSON, treating a missing array as
     * none; Forge builds this field from instance with its conditions codec.
     */
    protected static <T extends LootModifier> RecordCodecBuilder<T, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return new RecordCodecBuilder<>(json -> {
            var list = json.getAsJsonArray("conditions");
            LootItemCondition[] result = new LootItemCondition[list == null ? 0 : list.size()];
            for (int i = 0; i < result.length; i++) result[i] = condition(list.get(i).getAsJsonObject());
            return result;
        });
    }

    /** The condition types known here: only forge:loot_table_id. */
    private static LootItemCondition condition(JsonObject json) {
        String type = json.get("condition").getAsString();
        if (type.equals("forge:loot_table_id")) return new LootTableIdCondition(new ResourceLocation(json.get("loot_table_id").getAsString()));
        // Forge decodes any registered loot condition type, so modifier JSON that loads there can
        // throw here.
        throw new IllegalArgumentException("unknown loot condition " + type);
    }

    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return generatedLoot;
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
