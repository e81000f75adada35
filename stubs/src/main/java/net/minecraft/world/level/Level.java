// Stand-in for Minecraft's Level: dimension key, entities by UUID/class/box, a flat block floor, ray clip; not the real game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * Blocks: every block at y <= floorY is solid, everything above is air. Entities join through
 * m_7967_ (posts EntityJoinLevelEvent) and leave through removeEntity, which Entity calls when it is
 * removed or changes level.
 */
public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    public final int floorY;
    private final ResourceKey<Level> dimension;
    private final GameRules rules;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide, int floorY, GameRules rules) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.floorY = floorY;
        this.rules = rules;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public long m_46467_() { return gameTime; }

    public GameRules m_46469_() { return rules; }

    public MinecraftServer m_7654_() { return null; }

    /** Adds the entity to this level unless an EntityJoinLevelEvent listener cancels it. */
    public boolean m_7967_(Entity entity) {
        if (entities.containsKey(entity.m_20148_()) || entity.m_213877_()) return false;
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_20148_(), entity); }

    public Entity m_8791_(UUID id) { return entities.get(id); }

    /** A snapshot, so callers may add, move or discard entities while looping. */
    public List<Entity> m_8583_() { return new ArrayList<>(entities.values()); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : m_8583_()) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public boolean isSolid(BlockPos pos) { return pos.m_123342_() <= floorY; }

    public BlockState m_8055_(BlockPos pos) { return isSolid(pos) ? BlockState.SOLID : BlockState.AIR; }

    /** True when the box touches no solid block: its bottom is at or above the floor's top face. */
    public boolean m_45756_(Entity entity, AABB box) { return box.minY >= floorY + 1; }

    /** The only solid blocks form the floor, so a ray stops where it first reaches the floor's top face (or at its start, if inside). */
    public HitResult m_45547_(ClipContext clip) {
        Vec3 from = clip.from(), to = clip.to();
        double top = floorY + 1;
        if (from.f_82480_ < top) return new HitResult(from, HitResult.Type.BLOCK);
        if (to.f_82480_ >= top) return new HitResult(to, HitResult.Type.MISS);
        double t = (from.f_82480_ - top) / (from.f_82480_ - to.f_82480_);
        return new HitResult(from.m_82520_((to.f_82479_ - from.f_82479_) * t, top - from.f_82480_, (to.f_82481_ - from.f_82481_) * t), HitResult.Type.BLOCK);
    }
}
