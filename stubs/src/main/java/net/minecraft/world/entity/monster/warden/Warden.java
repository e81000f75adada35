// Stand-in for Minecraft's Warden: a monster (500 health) that keeps anger per entity; not the real game.
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    private final Map<UUID, Integer> anger = new HashMap<>();

    public Warden(EntityType<? extends Warden> type, Level level) { super(type, level, 500.0F); }

    public void increaseAngerAt(Entity entity, int amount) { anger.merge(entity.m_20148_(), amount, Integer::sum); }

    /** clearAnger */
    public void m_219428_(Entity entity) { anger.remove(entity.m_20148_()); }
}
