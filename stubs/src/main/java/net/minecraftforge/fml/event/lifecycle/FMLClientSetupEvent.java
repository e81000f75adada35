// Stand-in for the host class net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: TODO
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
