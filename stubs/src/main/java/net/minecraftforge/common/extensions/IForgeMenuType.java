// Stand-in for the host class net.minecraftforge.common.extensions.IForgeMenuType: TODO
package net.minecraftforge.common.extensions;

public interface IForgeMenuType<T> {
}
