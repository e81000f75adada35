// Stand-in for the host class net.minecraftforge.network.NetworkRegistry: TODO
package net.minecraftforge.network;

public class NetworkRegistry {
}
