// Stand-in for the host class net.minecraft.world.entity.monster.warden.Warden: TODO
package net.minecraft.world.entity.monster.warden;

public class Warden {
}
