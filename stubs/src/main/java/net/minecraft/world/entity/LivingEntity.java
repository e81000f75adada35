// Stand-in for Minecraft's LivingEntity: health, hurt/death with Forge's events, hands, last attackers, line of sight; not the real game.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private float maxHealth, health;
    private LivingEntity lastHurtByMob;
    private Player lastHurtByPlayer;
    private boolean dead;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) { this(type, level, 20.0F); }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, float maxHealth) {
        super(type, level);
        this.maxHealth = health = maxHealth;
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, maxHealth)); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0; }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; }
    public Player getLastHurtByPlayer() { return lastHurtByPlayer; }
    /** setLastHurtByPlayer: this player gets the kill when the entity dies. */
    public void m_6598_(Player player) { lastHurtByPlayer = player; }

    /** Mobs here hold nothing; Player holds its inventory's stacks. */
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /**
     * hurt: posts LivingAttackEvent first (cancelled: no damage, false); invulnerable, client-side or dead entities take
     * none either. Otherwise the causing entity is remembered as last attacker (and as the killer-to-be if a player),
     * health drops, and at 0 the entity dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (m_20147_() || m_9236_().f_46443_ || !m_6084_()) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            if (attacker instanceof Player player) m_6598_(player);
        }
        m_21153_(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    /** Posts LivingDeathEvent (cancelled: nothing happens), credits the kill to the last player attacker, removes non-players. */
    public void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (lastHurtByPlayer != null) lastHurtByPlayer.kills++;
        if (!(this instanceof Player)) m_146870_();
    }

    /** hasLineOfSight: same level, within 128 blocks, and no block between the two eye positions. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (from.distanceTo(to) > 128) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("MaxHealth", maxHealth);
        tag.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128425_("MaxHealth", 5)) maxHealth = tag.getFloat("MaxHealth");
        if (tag.m_128425_("Health", 5)) m_21153_(tag.getFloat("Health"));
    }
}
