/*
 * Registers the codec for the ancient_city_dark_shard global loot modifier in a deferred register,
 * so Forge can decode that modifier from data. The supplier reads AncientCityLootModifier.CODEC
 * only when the registry fires. register must be handed the mod event bus during mod construction,
 * as MonsterCapture does.
 */
package com.jalvedor.monstercapture;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MonsterCapture.MOD_ID);

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ANCIENT_CITY_DARK_SHARD =
            LOOT_MODIFIER_SERIALIZERS.register(
                    "ancient_city_dark_shard",
                    () -> AncientCityLootModifier.CODEC
            );

    private ModLootModifiers() {
    }

    public static void register(IEventBus bus) {
        LOOT_MODIFIER_SERIALIZERS.register(bus);
    }
}
