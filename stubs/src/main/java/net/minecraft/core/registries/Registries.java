// Stand-in for the host class net.minecraft.core.registries.Registries: TODO
package net.minecraft.core.registries;

public class Registries {
}
