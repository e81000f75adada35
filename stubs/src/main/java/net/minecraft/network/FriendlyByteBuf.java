// Stand-in for the host class net.minecraft.network.FriendlyByteBuf: TODO
package net.minecraft.network;

public class FriendlyByteBuf {
}
