// Stand-in for the host class net.minecraft.util.Mth: TODO
package net.minecraft.util;

public class Mth {
}
