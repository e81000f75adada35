// Stand-in for Forge's ForgeHooks: loads the global loot modifiers from the class path and applies them to a loot roll.
package net.minecraftforge.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

public final class ForgeHooks {
    private static List<IGlobalLootModifier> lootModifiers;

    private ForgeHooks() {}

    /** Runs every global loot modifier, in list order, on the loot rolled from table tableId. */
    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation tableId, ObjectArrayList<ItemStack> loot, LootContext context) {
        if (lootModifiers == null) lootModifiers = loadLootModifiers();
        context.setQueriedLootTableId(tableId);
        for (IGlobalLootModifier modifier : lootModifiers) loot = modifier.apply(loot, context);
        return loot;
    }

    /**
     * Reads every data/forge/loot_modifiers/global_loot_modifiers.json on the class path ("replace": true drops the entries
     * listed before it), then decodes each entry's data/<ns>/loot_modifiers/<name>.json through the codec registered for its
     * "type" in the loot modifier serializer registry (so the registry event must have fired).
     */
    public static List<IGlobalLootModifier> loadLootModifiers() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
                JsonObject list = read(url).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement e : list.getAsJsonArray("entries")) entries.add(new ResourceLocation(e.getAsString()));
            }
            List<IGlobalLootModifier> result = new ArrayList<>();
            for (ResourceLocation id : entries) {
                URL url = loader.getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
                if (url == null) throw new IllegalStateException("missing loot modifier " + id);
                JsonObject json = read(url).getAsJsonObject();
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.registry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).get(type);
                if (codec == null) throw new IllegalStateException("loot modifier " + id + " has unregistered type " + type);
                result.add(codec.decodeJson(json));
            }
            return result;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static JsonElement read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }
}
