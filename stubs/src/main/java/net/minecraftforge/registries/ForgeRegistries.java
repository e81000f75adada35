// Stand-in for Forge's ForgeRegistries: the registries the mod fills, kept by key; RegisterEvent.fireAll fills them.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public final class ForgeRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    /**
     * Forge types these fields as IForgeRegistry, not the game's Registry.
     */
    public static final Registry<Item> ITEMS = registry(Keys.ITEMS);
    public static final Registry<MenuType<?>> MENU_TYPES = registry(Keys.MENU_TYPES);

    private ForgeRegistries() {}

    /** The registry for a key, created empty on first use. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        // Forge's ForgeRegistries has no method that makes a registry for any key asked for.
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>(key));
    }

    /** Every registry known so far, in creation order. */
    public static List<Registry<?>> all() { return new ArrayList<>(REGISTRIES.values()); }

    public static final class Keys {
        public static final ResourceKey<Registry<Item>> ITEMS = ResourceKey.createRegistryKey(new ResourceLocation("item"));
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = ResourceKey.createRegistryKey(new ResourceLocation("menu"));
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(new ResourceLocation("forge", "global_loot_modifier_serializers"));

        private Keys() {}
    }
}
