// Stand-in for Minecraft's ServerLevel: a server dimension with saved data, forced chunks, sent particles and chest loot rolls; not the real game.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.ForgeHooks;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

public class ServerLevel extends Level {
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {}

    private final MinecraftServer server;
    private final Path dir;
    private final DimensionDataStorage dataStorage;
    public final Set<Long> forcedChunks = new HashSet<>();
    public final List<SentParticles> sentParticles = new ArrayList<>();

    /** dir holds this level's data/ (saved data) and entities.dat. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int floorY, Path dir) {
        super(dimension, false, floorY, server.gameRules);
        this.server = server;
        this.dir = dir;
        this.dataStorage = new DimensionDataStorage(dir.resolve("data"));
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public static long chunkKey(int x, int z) { return (x & 0xFFFFFFFFL) | ((long) z << 32); }

    /** setChunkForced: returns true when the forced state changed. */
    public boolean m_8602_(int x, int z, boolean forced) {
        return forced ? forcedChunks.add(chunkKey(x, z)) : forcedChunks.remove(chunkKey(x, z));
    }

    public boolean isChunkForced(int x, int z) { return forcedChunks.contains(chunkKey(x, z)); }

    /** Records the burst; returns how many players in this level are within 32 blocks of it, as they are the ones sent it. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        int sent = 0;
        for (Entity e : m_8583_()) if (e instanceof ServerPlayer p && p.m_20275_(x, y, z) <= 32 * 32) sent++;
        return sent;
    }

    /** A chest's loot rolled from the table tableId (say minecraft:chests/ancient_city); the tables' own items are not modelled, so it is what the global loot modifiers add. */
    public ObjectArrayList<ItemStack> rollChestLoot(ResourceLocation tableId, RandomSource random) {
        return ForgeHooks.modifyLoot(tableId, new ObjectArrayList<>(), new LootContext(this, random));
    }

    /** One game tick of this level: game time advances and every entity still here ticks. */
    public void tick() {
        gameTime++;
        for (Entity e : m_8583_()) if (!e.m_213877_() && e.m_9236_() == this) e.tick();
    }

    /** Writes every entity but players (their m_20223_ tags) to entities.dat. */
    public void saveEntities() throws IOException {
        ListTag list = new ListTag();
        for (Entity e : m_8583_()) {
            CompoundTag tag = new CompoundTag();
            if (!(e instanceof Player) && e.m_20223_(tag)) list.add(tag);
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("Entities", list);
        NbtIo.write(root, dir.resolve("entities.dat"));
    }

    /** Loads the saved entities back; each joins through m_7967_ (EntityJoinLevelEvent). */
    public void loadEntities() throws IOException {
        Path file = dir.resolve("entities.dat");
        if (!Files.exists(file)) return;
        ListTag list = NbtIo.read(file).m_128437_("Entities", 10);
        for (int i = 0; i < list.size(); i++) {
            Entity e = EntityType.m_20645_((CompoundTag) list.get(i), this, x -> x);
            if (e != null) m_7967_(e);
        }
    }
}
