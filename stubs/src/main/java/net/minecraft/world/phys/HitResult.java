// Stand-in for Minecraft's HitResult: where a ray stopped and whether it hit something; not the real game.
package net.minecraft.world.phys;

public class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    private final Vec3 location;
    private final Type type;

    public HitResult(Vec3 location, Type type) { this.location = location; this.type = type; }

    public Type m_6662_() { return type; }
    public Vec3 location() { return location; }
}
