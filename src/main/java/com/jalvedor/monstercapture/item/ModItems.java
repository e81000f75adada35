/*
 * Declares the mod's two deferred item registrations: a CaptureBallItem and a plain Item for the
 * dark shard. Each is built from Item.Properties with different values, 1 with EPIC rarity and 64
 * with RARE rarity. register attaches ITEMS to the mod event bus so both are created during
 * registration.
 */
package com.jalvedor.monstercapture.item;

import com.jalvedor.monstercapture.MonsterCapture;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MonsterCapture.MOD_ID);

    /**
     * The supplier delays construction until the registry fires; get() before then has no item.
     */
    public static final RegistryObject<Item> MONSTER_CAPTURE_BALL = ITEMS.register("monster_capture_ball",
            () -> new CaptureBallItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> DARK_SHARD = ITEMS.register("dark_shard",
            () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    private ModItems() {
    }

    /**
     * Must receive the mod event bus, or neither item is ever registered.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
