// Stand-in for the host class net.minecraft.resources.ResourceKey: TODO
package net.minecraft.resources;

public class ResourceKey<T> {
}
