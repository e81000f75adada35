// Stand-in for the host class net.minecraft.server.level.ServerLevel: TODO
package net.minecraft.server.level;

public class ServerLevel {
}
