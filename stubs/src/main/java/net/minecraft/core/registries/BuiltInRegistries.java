// Stand-in for the host class net.minecraft.core.registries.BuiltInRegistries: TODO
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
