// Stand-in for the host class net.minecraft.client.renderer.entity.LivingEntityRenderer: TODO
package net.minecraft.client.renderer.entity;

public class LivingEntityRenderer<T, M> {
}
