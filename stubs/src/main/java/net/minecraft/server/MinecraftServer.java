// Stand-in for the host class net.minecraft.server.MinecraftServer: TODO
package net.minecraft.server;

public class MinecraftServer {
}
