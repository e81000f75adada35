// Stand-in for Minecraft's EntityType: id, factory, category, size and tags of an entity kind, and loading entities back from tags; not the real game.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Every type registers itself in BuiltInRegistries.f_256780_ under its id when created. */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));

    public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player", null, MobCategory.MISC, 0.6F, 1.8F, Set.of());
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("minecraft:item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, Set.of());
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("minecraft:zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, Set.of());
    public static final EntityType<WitherBoss> WITHER = new EntityType<>("minecraft:wither", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F, Set.of(BOSSES));
    public static final EntityType<Warden> WARDEN = new EntityType<>("minecraft:warden", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F, Set.of());
    public static final EntityType<Shulker> SHULKER = new EntityType<>("minecraft:shulker", Shulker::new, MobCategory.MONSTER, 1.0F, 1.0F, Set.of());
    /** The type the mod's "why" advancement asks for, registered under its field name; here a plain creature. */
    public static final EntityType<Mob> f_20549_ = new EntityType<>("minecraft:f_20549_", Mob::new, MobCategory.CREATURE, 0.6F, 0.6F, Set.of());

    public final ResourceLocation id;
    public final float width, height;
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final Set<TagKey<EntityType<?>>> tags;
    private final Holder.Reference<EntityType<?>> holder;

    public EntityType(String id, EntityFactory<T> factory, MobCategory category, float width, float height, Set<TagKey<EntityType<?>>> tags) {
        this.id = new ResourceLocation(id);
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.tags = tags;
        this.holder = new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256939_, this.id), this);
        BuiltInRegistries.f_256780_.register(this.id, this);
    }

    /** A new entity of this type in the level (not yet added to it); null for types that cannot be made from a tag, like players. */
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public boolean canSerialize() { return factory != null; }

    public MobCategory m_20674_() { return category; }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag); }

    public Holder.Reference<EntityType<?>> m_204041_() { return holder; }

    public String getDescriptionId() { return "entity." + id.m_135827_() + "." + id.m_135815_(); }

    /** loadEntityRecursive: the entity saved in the tag (by its "id"), passed through onLoad; null for an unknown id. */
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onLoad) {
        EntityType<?> type = BuiltInRegistries.f_256780_.get(new ResourceLocation(tag.m_128461_("id")));
        Entity entity = type == null ? null : type.create(level);
        if (entity == null) return null;
        entity.load(tag);
        return onLoad.apply(entity);
    }

    public String toString() { return id.toString(); }
}
