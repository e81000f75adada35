// Stand-in for the host class net.minecraftforge.eventbus.api.EventPriority: TODO
package net.minecraftforge.eventbus.api;

public enum EventPriority {
}
