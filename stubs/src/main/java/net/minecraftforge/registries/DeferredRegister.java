// Stand-in for Forge's DeferredRegister: entries named up front, created into their registry when RegisterEvent fires on the mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();
    private boolean onBus, filled;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
        ForgeRegistries.registry(key);
    }

    public static <B> DeferredRegister<B> create(Registry<B> registry, String modid) {
        return new DeferredRegister<>(registry.key(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (filled) throw new IllegalStateException("cannot add " + modid + ":" + name + " after the registry event");
        RegistryObject<I> entry = new RegistryObject<>(new ResourceLocation(modid, name), supplier);
        // A name added twice is kept twice here, whereas Forge's DeferredRegister throws on a
        // duplicate name.
        entries.add(entry);
        return entry;
    }

    public void register(IEventBus bus) {
        if (onBus) throw new IllegalStateException("DeferredRegister for " + key + " is already on a bus");
        onBus = true;
        bus.register(this);
    }

    @SubscribeEvent
    public void addEntries(RegisterEvent event) {
        if (filled || !event.getRegistryKey().equals(key)) return;
        filled = true;
        for (RegistryObject<? extends T> entry : entries) event.register(key, entry.getId(), entry.create());
    }
}
