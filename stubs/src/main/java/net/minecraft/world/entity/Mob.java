// Stand-in for Minecraft's Mob: target (through LivingChangeTargetEvent), goals, navigation, look control, no-AI flag; not the real game.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean noAi, persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    protected Mob(EntityType<? extends Mob> type, Level level, float maxHealth) { super(type, level, maxHealth); }

    /** A natural spawn (spawner, world spawning): posts MobSpawnEvent.FinalizeSpawn; unless the spawn is cancelled the mob joins the level there. */
    public boolean spawn(ServerLevel level, double x, double y, double z) {
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(this, level);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isSpawnCancelled()) return false;
        m_7678_(x, y, z, m_146908_(), m_146909_());
        return level.m_7967_(this);
    }

    public LivingEntity m_5448_() { return target; }

    /** setTarget: posts LivingChangeTargetEvent; cancelled leaves the target as it is, else the event's new target is taken. */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21530_() { persistenceRequired = true; }
    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    public int m_8132_() { return 40; }

    /** Without the no-AI flag: goals run, then navigation moves the mob and the look control turns it. */
    @Override
    public void tick() {
        super.tick();
        if (noAi || !m_6084_()) return;
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128379_("NoAI", noAi);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.m_128471_("NoAI");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
