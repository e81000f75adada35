// Stand-in for the host class net.minecraftforge.eventbus.api.IEventBus: TODO
package net.minecraftforge.eventbus.api;

public interface IEventBus {
}
