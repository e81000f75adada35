// Stand-in for the host class net.minecraftforge.event.TickEvent: TODO
package net.minecraftforge.event;

public class TickEvent {
    public static enum Phase {}
    public static class ServerTickEvent {}
}
