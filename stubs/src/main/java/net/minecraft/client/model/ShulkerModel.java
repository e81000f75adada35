// Stand-in for Minecraft's ShulkerModel: the plain stand-in model typed for shulkers.
package net.minecraft.client.model;

import net.minecraft.world.entity.monster.Shulker;

public class ShulkerModel<T extends Shulker> extends EntityModel<T> {
}
