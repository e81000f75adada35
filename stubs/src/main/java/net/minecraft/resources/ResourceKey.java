// Stand-in for Minecraft's ResourceKey: a registry name plus a location, equal by value; not the real game.
package net.minecraft.resources;

import java.util.Objects;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    private final ResourceLocation registry, location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }

    /**
     * Makes a new object on each call, so equal keys may differ under ==; the game interns keys.
     */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation name) { return new ResourceKey<>(ROOT, name); }

    public ResourceLocation m_135782_() { return location; }
    public ResourceLocation registry() { return registry; }

    public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
    public int hashCode() { return Objects.hash(registry, location); }
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
