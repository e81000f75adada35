// Stand-in for Forge's Dist: the physical side; this process plays the client (and its integrated server).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
