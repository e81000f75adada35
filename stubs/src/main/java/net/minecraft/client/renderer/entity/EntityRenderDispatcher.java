// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderDispatcher: TODO
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
