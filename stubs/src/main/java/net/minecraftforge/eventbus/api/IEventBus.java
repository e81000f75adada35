// Stand-in for Forge's IEventBus: register listeners, post events; not the real Forge.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, Class<T> type, Consumer<T> listener);

    default <T extends Event> void addListener(Class<T> type, Consumer<T> listener) { addListener(EventPriority.NORMAL, type, listener); }

    /** Delivers the event to every listener of its class or a super class; true when it ends cancelled. */
    boolean post(Event event);
}
