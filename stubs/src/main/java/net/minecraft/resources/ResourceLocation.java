// Stand-in for the host class net.minecraft.resources.ResourceLocation: TODO
package net.minecraft.resources;

public class ResourceLocation {
}
