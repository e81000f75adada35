// Stand-in for the host class net.minecraftforge.network.PacketDistributor: TODO
package net.minecraftforge.network;

public class PacketDistributor {
}
