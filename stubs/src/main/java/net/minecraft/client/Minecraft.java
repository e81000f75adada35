// Stand-in for the host class net.minecraft.client.Minecraft: TODO
package net.minecraft.client;

public class Minecraft {
}
