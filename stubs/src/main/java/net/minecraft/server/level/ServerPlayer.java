// Stand-in for the host class net.minecraft.server.level.ServerPlayer: TODO
package net.minecraft.server.level;

public class ServerPlayer {
}
