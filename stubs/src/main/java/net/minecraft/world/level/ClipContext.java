// Stand-in for Minecraft's ClipContext: the ray (from, to) that Level.m_45547_ traces; not the real game.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
    public enum Block { COLLIDER }
    public enum Fluid { NONE }
}
