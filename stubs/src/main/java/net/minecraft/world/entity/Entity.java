// Stand-in for Minecraft's Entity: UUID, position, flags, riding, persistent data, save/load and dimension moves; not the real game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

/** The entity's tag (m_20223_ / load) holds "id", Pos*, Yaw, Pitch, UUID, flags, CustomName and ForgeData, plus what subclasses add. */
public class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed, noGravity, invulnerable, invisible;
    private CompoundTag persistentData;
    private Component customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level m_9236_() { return level; }
    /** Called by Level when the entity joins it. */
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public float getEyeHeight() { return type.height * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = Math.max(-90, Math.min(90, xRot)); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setRot(yRot, xRot); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public AABB m_20191_() { double w = type.width / 2; return new AABB(x - w, y, z - w, x + w, y + type.height, z + w); }
    public float m_20206_() { return type.height; }
    public double m_20275_(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean m_20145_() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void m_6593_(Component name) { customName = name; }
    public Component m_7770_() { return customName; }
    public Component m_5446_() { return customName != null ? customName : Component.m_237115_(type.getDescriptionId()); }

    public boolean startRiding(Entity vehicle) {
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void stopRiding() { if (vehicle != null) vehicle.passengers.remove(this); vehicle = null; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }

    /** discard: the entity leaves its level for good. */
    public void m_146870_() {
        removed = true;
        stopRiding();
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
        level.removeEntity(this);
    }

    /** A plain entity takes no damage; LivingEntity overrides. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** One game tick; subclasses add their behaviour. */
    public void tick() {}

    /** A teleport (ender pearl, command, ...): posts EntityTeleportEvent and moves unless cancelled. */
    public boolean teleportTo(double x, double y, double z) {
        if (MinecraftForge.EVENT_BUS.post(new EntityTeleportEvent(this, x, y, z))) return false;
        m_7678_(x, y, z, yRot, xRot);
        return true;
    }

    /** saveAsPassenger: writes "id" and the entity's state; false for a removed entity or a type with no factory. */
    public boolean m_20223_(CompoundTag tag) {
        if (removed || !type.canSerialize()) return false;
        tag.m_128359_("id", type.id.toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("PosX", x); tag.putDouble("PosY", y); tag.putDouble("PosZ", z);
        tag.putFloat("Yaw", yRot); tag.putFloat("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Invisible", invisible);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_7678_(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        noGravity = tag.m_128471_("NoGravity");
        invulnerable = tag.m_128471_("Invulnerable");
        invisible = tag.m_128471_("Invisible");
        customName = tag.m_128425_("CustomName", 8) ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        persistentData = tag.m_128425_("ForgeData", 10) ? tag.m_128469_("ForgeData").m_6426_() : null;
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    /**
     * Forge's changeDimension: posts EntityTravelToDimensionEvent (cancelled: null, nothing moves), asks the teleporter
     * for the portal info and lets it place the entity. Its reposition function makes the copy: a new entity of this
     * type loaded from this one's tag (same UUID), put at the portal position and added to dest. This entity is then
     * removed and the copy (the teleporter's result) returned.
     */
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        if (!(level instanceof ServerLevel current) || removed) return null;
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this))) return null;
        PortalInfo info = teleporter.getPortalInfo(this, dest, d -> new PortalInfo(m_20182_(), deltaMovement, yRot, xRot));
        if (info == null) return null;
        Entity moved = teleporter.placeEntity(this, current, dest, yRot, spawnPortal -> {
            Entity copy = type.create(dest);
            if (copy == null) return null;
            copy.load(saveWithoutId(new CompoundTag()));
            copy.m_7678_(info.pos().f_82479_, info.pos().f_82480_, info.pos().f_82481_, info.yRot(), copy.xRot);
            copy.m_20256_(info.speed());
            dest.m_7967_(copy);
            return copy;
        });
        if (moved == null) return null;
        m_146870_();
        return moved;
    }

    public String toString() { return getClass().getSimpleName() + "[" + type + " " + uuid + " @ " + x + ", " + y + ", " + z + "]"; }
}
