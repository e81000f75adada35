// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderer: TODO
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T> {
}
