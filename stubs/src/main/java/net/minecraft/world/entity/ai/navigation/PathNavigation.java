// Stand-in for Minecraft's PathNavigation: walks a mob straight toward a position or an entity; no path finding; not the real game.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Moves 0.25 blocks per tick times the speed; an entity goal counts as reached within 1 block. */
public class PathNavigation {
    private static final double BLOCKS_PER_TICK = 0.25;
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speed) { targetEntity = entity; targetPos = null; this.speed = speed; return true; }

    public boolean moveTo(double x, double y, double z, double speed) { targetPos = new Vec3(x, y, z); targetEntity = null; this.speed = speed; return true; }

    /** stop */
    public void m_26573_() { targetEntity = null; targetPos = null; }

    /** isInProgress */
    public boolean m_26572_() { return !isDone(); }

    public boolean isDone() { return targetEntity == null && targetPos == null; }

    public void tick() {
        if (targetEntity != null && (targetEntity.m_213877_() || targetEntity.m_9236_() != mob.m_9236_())) m_26573_();
        if (isDone()) return;
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : targetPos;
        double reach = targetEntity != null ? 1.0 : 0.0, step = speed * BLOCKS_PER_TICK;
        Vec3 delta = goal.subtract(mob.m_20182_());
        double length = delta.length();
        Vec3 next;
        if (length <= reach + step) {
            next = length <= reach ? mob.m_20182_() : goal.subtract(delta.scale(reach / length));
            m_26573_();
        } else {
            next = mob.m_20182_().m_82520_(delta.f_82479_ * step / length, delta.f_82480_ * step / length, delta.f_82481_ * step / length);
        }
        mob.m_7678_(next.f_82479_, next.f_82480_, next.f_82481_, mob.m_146908_(), mob.m_146909_());
    }
}
