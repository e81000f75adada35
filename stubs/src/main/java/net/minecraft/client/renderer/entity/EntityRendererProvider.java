// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRendererProvider: TODO
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider<T> {
    public static class Context {}
}
