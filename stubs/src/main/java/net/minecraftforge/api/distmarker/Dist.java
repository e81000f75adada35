// Stand-in for the host class net.minecraftforge.api.distmarker.Dist: TODO
package net.minecraftforge.api.distmarker;

public enum Dist {
}
