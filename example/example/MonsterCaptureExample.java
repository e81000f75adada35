package example;

import com.jalvedor.monstercapture.CaptureGameRules;
import com.jalvedor.monstercapture.CaptureMenu;
import com.jalvedor.monstercapture.CaptureStorage;
import com.jalvedor.monstercapture.MonsterCapture;
import com.jalvedor.monstercapture.client.MonsterCaptureClient;
import com.jalvedor.monstercapture.item.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Plays the game's part on the stand-in host: loads the mod as Forge does, boots a server, logs a
 * player in, captures a weakened zombie and opens the capture menu.
 */
public final class MonsterCaptureExample {
    private MonsterCaptureExample() {
    }

    /** Forge's part, once per process: the mod is constructed, the registers filled, the client set up. */
    public static void loadMod() throws ReflectiveOperationException {
        FMLJavaModLoadingContext.loadMod(MonsterCapture.class);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        RegisterEvent.fireAll(modBus);
        FMLJavaModLoadingContext.subscribe(MonsterCaptureClient.class);
        modBus.post(new FMLClientSetupEvent());
    }

    /** Boots a server with the overworld and every dimension in the mods' data, and starts it. */
    public static MinecraftServer startServer(Path saveDir) {
        MinecraftServer server = new MinecraftServer(saveDir);
        server.start();
        return server;
    }

    /** Logs a player in holding the capture ball; this process's client plays as that player. */
    public static ServerPlayer login(MinecraftServer server, String name) {
        ServerPlayer player = server.login(name);
        player.m_150109_().add(new ItemStack(ModItems.MONSTER_CAPTURE_BALL.get()));
        Minecraft.m_91087_().f_91074_ = player;
        return player;
    }

    /** A zombie at the given health, a few blocks from the player. */
    public static Zombie spawnZombie(ServerLevel level, double x, float health) {
        Zombie zombie = new Zombie(level);
        zombie.m_7678_(x, MinecraftServer.FLOOR_Y + 1, 3.0, 0.0F, 0.0F);
        zombie.m_21153_(health);
        level.m_7967_(zombie);
        return zombie;
    }

    public static void main(String[] args) throws Exception {
        loadMod();
        MinecraftServer server = startServer(Files.createTempDirectory("monster_capture"));
        ServerLevel storage = CaptureStorage.get(server);
        System.out.println("storage level: " + storage.m_46472_().m_135782_());
        ServerPlayer player = login(server, "Steve");
        ServerLevel overworld = player.m_284548_();
        System.out.println(player.getScoreboardName() + " logged in at " + player.m_20182_());

        Zombie weak = spawnZombie(overworld, 2.0, 2.0F);
        Zombie healthy = spawnZombie(overworld, -2.0, 20.0F);
        player.m_5706_(weak);
        player.m_5706_(healthy);
        Entity stored = storage.m_8791_(weak.m_20148_());
        System.out.println("weakened zombie (2/20) captured: " + (stored != null) + ", at " + stored.m_20182_()
                + ", slot 0 is " + CaptureStorage.position(player, 0));
        System.out.println("healthy zombie (20/20) captured: " + (storage.m_8791_(healthy.m_20148_()) != null));
        Zombie second = spawnZombie(overworld, -4.0, 1.0F);
        player.m_5706_(second);
        System.out.println("second weakened zombie (1/20) captured: " + (storage.m_8791_(second.m_20148_()) != null));

        overworld.m_46469_().getRule(CaptureGameRules.DARK_SHARD_DROP_CHANCE).set(1000);
        overworld.m_46469_().getRule(CaptureGameRules.MAX_DARK_SHARDS_PER_CHEST).set(3);
        RandomSource random = RandomSource.create(42);
        System.out.println("ancient city chest loot (chance 1000, max 3): "
                + overworld.rollChestLoot(new ResourceLocation("minecraft:chests/ancient_city"), random));
        System.out.println("desert temple chest loot: "
                + overworld.rollChestLoot(new ResourceLocation("minecraft:chests/desert_pyramid"), random));

        ModItems.MONSTER_CAPTURE_BALL.get().m_7203_(overworld, player, InteractionHand.MAIN_HAND);
        AbstractContainerMenu menu = player.f_36096_;
        System.out.println("using the ball opened " + menu.getClass().getSimpleName() + ":");
        for (int i = 0; i < CaptureMenu.SLOTS; i++) {
            ItemStack stack = menu.f_38839_.get(i).m_7993_();
            if (!stack.m_41619_()) {
                System.out.println("  slot " + i + ": " + stack.m_41786_().getString());
            }
        }
        // The screen's clicks go through the client's game mode to the server menu (entry 1: slots 0-3, entry 2: slots 5-8).
        var gameMode = Minecraft.m_91087_().f_91072_;
        gameMode.m_171799_(menu.f_38840_, 1, 0, ClickType.PICKUP, player);
        Entity summoned = overworld.m_8791_(weak.m_20148_());
        System.out.println("slot 1 (summon): the zombie stands at " + summoned.m_20182_() + " beside the player at " + player.m_20182_());
        gameMode.m_171799_(menu.f_38840_, 1, 0, ClickType.PICKUP, player);
        System.out.println("slot 1 (recall): back in storage: " + (storage.m_8791_(weak.m_20148_()) != null));
        gameMode.m_171799_(menu.f_38840_, 2, 0, ClickType.PICKUP, player);
        System.out.println("slot 2 (info): " + player.lastMessage.getString());
        gameMode.m_171799_(menu.f_38840_, 8, 0, ClickType.PICKUP, player);
        System.out.println("slot 8 (delete the second): still stored: " + (storage.m_8791_(second.m_20148_()) != null)
                + "; " + menu.f_38839_.get(49).m_7993_().m_41786_().getString());
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
        System.out.println("ticked 20 times; the client shows " + Minecraft.m_91087_().f_91080_.getClass().getSimpleName());
    }
}
