// Stand-in for Forge's RegisterEvent: posted on the mod bus once per registry; fireAll posts it for every registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.key(); }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, T value) {
        if (key.equals(registry.key())) ((Registry<T>) registry).register(name, value);
    }

    /** The game's registration step: posts a RegisterEvent on the mod bus for each known registry, in creation order. */
    public static void fireAll(IEventBus modBus) {
        for (Registry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
    }
}
