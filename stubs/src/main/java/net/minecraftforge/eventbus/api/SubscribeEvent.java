// Stand-in for the host class net.minecraftforge.eventbus.api.SubscribeEvent: TODO
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
