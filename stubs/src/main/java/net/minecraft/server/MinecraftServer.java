// Stand-in for Minecraft's MinecraftServer: levels from the class path's dimension jsons, players, ticks, saved data; not the real game.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

/**
 * Boot: {@code new MinecraftServer(saveDir)} makes the overworld ({@link Level#f_46428_}) with a flat
 * floor: blocks at y <= {@link #FLOOR_Y} (63) are solid, air above. Every
 * {@code data/<ns>/dimension/<name>.json} on the class path adds the level {@code <ns>:<name>}; a
 * {@code minecraft:flat} generator puts its floor top at min_y (from the dimension_type json) plus
 * the layer heights minus one (the mod's storage: y <= 3), other generators get FLOOR_Y.
 * Advancements come from {@code data/<ns>/advancements/**.json}. Each level's directory (saveDir for
 * the overworld, saveDir/dimensions/<ns>/<name> otherwise) holds data/<name>.dat (saved data) and
 * entities.dat, written by {@link #save()}; a new server on the same saveDir reads saved data on
 * first use and loads the entities in {@link #start()}. Players are not kept: log in again.
 */
public class MinecraftServer {
    public static final int FLOOR_Y = 63;

    public final Path saveDir;
    public final GameRules gameRules = new GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements;

    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
        addLevel(Level.f_46428_, FLOOR_Y, saveDir);
        Map<String, JsonObject> types = readData("dimension_type");
        readData("dimension").forEach((name, json) -> {
            ResourceLocation id = new ResourceLocation(name);
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            if (!levels.containsKey(key))
                addLevel(key, floorOf(json, types), saveDir.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_()));
        });
        Map<ResourceLocation, Advancement> loaded = new LinkedHashMap<>();
        readData("advancements").forEach((id, json) -> loaded.put(new ResourceLocation(id), advancement(new ResourceLocation(id), json)));
        advancements = new ServerAdvancementManager(loaded);
    }

    private void addLevel(ResourceKey<Level> key, int floorY, Path dir) {
        levels.put(key, new ServerLevel(this, key, floorY, dir));
    }

    private static int floorOf(JsonObject dimension, Map<String, JsonObject> types) {
        JsonObject generator = dimension.getAsJsonObject("generator");
        if (generator == null || !"minecraft:flat".equals(generator.get("type").getAsString())) return FLOOR_Y;
        JsonObject type = dimension.has("type") ? types.get(dimension.get("type").getAsString()) : null;
        int top = type != null && type.has("min_y") ? type.get("min_y").getAsInt() : 0;
        JsonObject settings = generator.getAsJsonObject("settings");
        if (settings != null && settings.has("layers"))
            for (JsonElement layer : settings.getAsJsonArray("layers")) top += layer.getAsJsonObject().get("height").getAsInt();
        return top - 1;
    }

    /** Criteria are the keys of "criteria"; "requirements" groups default to one group per criterion (all needed). */
    private static Advancement advancement(ResourceLocation id, JsonObject json) {
        List<String> criteria = new ArrayList<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : List.of());
        List<String[]> groups = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement g : json.getAsJsonArray("requirements")) {
                JsonArray arr = g.getAsJsonArray();
                String[] group = new String[arr.size()];
                for (int i = 0; i < group.length; i++) group[i] = arr.get(i).getAsString();
                groups.add(group);
            }
        } else for (String c : criteria) groups.add(new String[]{c});
        return new Advancement(id, criteria, groups.toArray(new String[0][]));
    }

    /** Every data/<ns>/<folder>/**.json on the class path, keyed "<ns>:<path without .json>". */
    private static Map<String, JsonObject> readData(String folder) {
        Map<String, JsonObject> found = new TreeMap<>();
        for (Map.Entry<String, URL> file : ResourceManager.classPathFiles("data").entrySet()) {
            String[] parts = file.getKey().split("/", 4); // data, namespace, folder, path
            if (parts.length < 4 || !parts[2].equals(folder) || !parts[3].endsWith(".json")) continue;
            try (Reader r = new InputStreamReader(file.getValue().openStream(), StandardCharsets.UTF_8)) {
                found.put(parts[1] + ":" + parts[3].substring(0, parts[3].length() - 5), JsonParser.parseReader(r).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public PlayerList m_6846_() { return playerList; }

    public ServerAdvancementManager m_129889_() { return advancements; }

    /** Loads the saved entities into their levels (they join as the game's loaded chunks would), then posts ServerStartedEvent. */
    public void start() {
        try {
            for (ServerLevel level : levels.values()) level.loadEntities();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Offline-mode UUID from the name; the player stands on the overworld floor at (0, 64, 0). */
    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(m_129783_(), id, name);
        player.m_7678_(0, FLOOR_Y + 1, 0, 0, 0);
        playerList.players.add(player);
        m_129783_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Writes each level's dirty saved data and its entities (players are not kept). */
    public void save() {
        try {
            for (ServerLevel level : levels.values()) {
                level.m_8895_().save();
                level.saveEntities();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
