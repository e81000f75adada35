// Stand-in for the host class net.minecraftforge.network.NetworkDirection: TODO
package net.minecraftforge.network;

public enum NetworkDirection {
}
