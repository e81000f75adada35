// Stand-in for Forge's FMLJavaModLoadingContext: one mod bus; constructs an @Mod class and its @EventBusSubscriber classes.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static final java.util.Map<Class<?>, Object> MODS = new java.util.HashMap<>();
    private final IEventBus modBus = new EventBus();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() { return modBus; }

    /** Constructs the @Mod class as Forge does, once per process, and returns the instance. */
    public static synchronized Object loadMod(Class<?> modClass) throws ReflectiveOperationException {
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " is not an @Mod class");
        Object mod = MODS.get(modClass);
        if (mod == null) MODS.put(modClass, mod = modClass.getConstructor().newInstance());
        return mod;
    }

    /** Registers an @Mod.EventBusSubscriber class on its bus (once) if its side list includes this process's side. */
    public static synchronized void subscribe(Class<?> subscriber) {
        Mod.EventBusSubscriber s = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
        if (!java.util.Arrays.asList(s.value()).contains(DistExecutor.side) || MODS.put(subscriber, s) != null) return;
        (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? INSTANCE.modBus : MinecraftForge.EVENT_BUS).register(subscriber);
    }
}
