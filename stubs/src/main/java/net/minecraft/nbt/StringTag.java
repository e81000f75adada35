// Stand-in for the host class net.minecraft.nbt.StringTag: TODO
package net.minecraft.nbt;

public class StringTag {
}
