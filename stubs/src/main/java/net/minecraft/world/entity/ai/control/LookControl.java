// Stand-in for Minecraft's LookControl: turns a mob toward the spot it was told to look at; not the real game.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;
    private float maxXRot;

    public LookControl(Mob mob) { this.mob = mob; }

    /** setLookAt(entity, max yaw change, max pitch): the eyes of the entity, looked at on the next tick. */
    public void m_24960_(Entity entity, float maxYRotChange, float maxXRot) { wanted = entity.m_146892_(); this.maxXRot = maxXRot; }

    public void tick() {
        if (wanted == null) return;
        Vec3 d = wanted.subtract(mob.m_146892_());
        double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        float yaw = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90F;
        float pitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, horizontal));
        mob.setRot(yaw, Math.max(-maxXRot, Math.min(maxXRot, pitch)));
        wanted = null;
    }
}
