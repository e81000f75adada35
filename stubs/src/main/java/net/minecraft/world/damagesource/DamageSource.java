// Stand-in for Minecraft's DamageSource: a damage kind plus the direct and the causing entity; not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    public final String type;
    private final Entity direct, causing;

    /** direct: what touched the victim (e.g. an arrow); causing: who is behind it (e.g. the archer). */
    public DamageSource(String type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }

    public Entity m_7640_() { return direct; }

    public Entity m_7639_() { return causing; }

    public String toString() { return "DamageSource[" + type + "]"; }
}
