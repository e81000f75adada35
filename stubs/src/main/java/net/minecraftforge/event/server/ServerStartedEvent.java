// Stand-in for the host class net.minecraftforge.event.server.ServerStartedEvent: TODO
package net.minecraftforge.event.server;

public class ServerStartedEvent {
}
