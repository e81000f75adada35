// Stand-in for the host class net.minecraft.advancements.Advancement: TODO
package net.minecraft.advancements;

public class Advancement {
}
