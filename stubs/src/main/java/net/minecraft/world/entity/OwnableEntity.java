// Stand-in for Minecraft's OwnableEntity: an entity with an owner UUID (e.g. a tamed animal); not the real game.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public interface OwnableEntity {
    UUID m_21805_();

    Level m_9236_();

    /** The owner when it is loaded in this entity's level, else null. */
    default LivingEntity m_269323_() {
        UUID id = m_21805_();
        return id != null && m_9236_().m_8791_(id) instanceof LivingEntity owner ? owner : null;
    }
}
