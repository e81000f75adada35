// Stand-in for the host class net.minecraftforge.client.event.EntityRenderersEvent: TODO
package net.minecraftforge.client.event;

public class EntityRenderersEvent {
    public static class AddLayers {}
}
