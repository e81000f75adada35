// Stand-in for the host class net.minecraft.nbt.CompoundTag: TODO
package net.minecraft.nbt;

public class CompoundTag {
}
