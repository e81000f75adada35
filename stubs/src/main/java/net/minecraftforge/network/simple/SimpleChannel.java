// Stand-in for the host class net.minecraftforge.network.simple.SimpleChannel: TODO
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
