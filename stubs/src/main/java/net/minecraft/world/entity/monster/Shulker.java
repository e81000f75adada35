// Stand-in for Minecraft's Shulker: a hostile box-shaped mob (30 health); not the real game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Shulker extends Mob implements Enemy {
    public Shulker(EntityType<? extends Shulker> type, Level level) { super(type, level, 30.0F); }
}
