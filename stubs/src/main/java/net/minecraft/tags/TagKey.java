// Stand-in for the host class net.minecraft.tags.TagKey: TODO
package net.minecraft.tags;

public class TagKey<T> {
}
