// Stand-in for the host class net.minecraftforge.registries.RegistryObject: TODO
package net.minecraftforge.registries;

public class RegistryObject<T> {
}
