// Stand-in for the host class net.minecraft.world.entity.ai.goal.Goal: TODO
package net.minecraft.world.entity.ai.goal;

public class Goal {
    public static enum Flag {}
}
