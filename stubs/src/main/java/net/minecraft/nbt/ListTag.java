// Stand-in for the host class net.minecraft.nbt.ListTag: TODO
package net.minecraft.nbt;

public class ListTag {
}
