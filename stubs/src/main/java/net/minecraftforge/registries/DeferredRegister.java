// Stand-in for the host class net.minecraftforge.registries.DeferredRegister: TODO
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
