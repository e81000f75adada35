// Stand-in for the host class net.minecraft.core.NonNullList: TODO
package net.minecraft.core;

public class NonNullList<E> {
}
