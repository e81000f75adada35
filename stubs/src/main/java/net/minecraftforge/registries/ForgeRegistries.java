// Stand-in for the host class net.minecraftforge.registries.ForgeRegistries: TODO
package net.minecraftforge.registries;

public class ForgeRegistries {
}
