// Stand-in for the host class net.minecraftforge.network.NetworkEvent: TODO
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {}
}
