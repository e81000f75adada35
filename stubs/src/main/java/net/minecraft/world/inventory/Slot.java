// Stand-in for the host class net.minecraft.world.inventory.Slot: TODO
package net.minecraft.world.inventory;

public class Slot {
}
