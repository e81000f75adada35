/*
 * Runs the capture mod end to end and gives the tests their shared setup helpers. The helpers are
 * always called in the same order: loadMod, then startServer, then login, with zombies spawned
 * afterwards. main then walks one save directory through the whole mod. It captures zombies, rolls
 * chest loot under the game rules, and drives the menu through the client screen and the client's
 * game mode. It then builds the ally textures and render layers, tracks a minion as a summon, and
 * restarts the server. Last it checks a second ball, ally combat commands and following across
 * dimensions. The entity UUID links the zombie's copies in the storage level and the overworld.
 */
package example;

import com.jalvedor.monstercapture.CaptureGameRules;
import com.jalvedor.monstercapture.CaptureMenu;
import com.jalvedor.monstercapture.CaptureService;
import com.jalvedor.monstercapture.CaptureStorage;
import com.jalvedor.monstercapture.MonsterCapture;
import com.jalvedor.monstercapture.client.CapturedAllyTextureCache;
import com.jalvedor.monstercapture.client.MonsterCaptureClient;
import com.jalvedor.monstercapture.client.MonsterCaptureScreen;
import com.jalvedor.monstercapture.item.ModItems;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.ShulkerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Plays the game's part on the stand-in host: loads the mod as Forge does, boots a server, logs a
 * player in, captures a weakened zombie and opens the capture menu.
 */
public final class MonsterCaptureExample {
    /**
     * Holds only static helpers, the Minion type and main, so it is never instantiated.
     */
    private MonsterCaptureExample() {
    }

    /** Forge's part, once per process: the mod is constructed, the registers filled, the client set up. */
    public static void loadMod() throws ReflectiveOperationException {
        // The mod must be constructed first, because the next line reads the mod event bus from
        // the loading context that this call fills.
        FMLJavaModLoadingContext.loadMod(MonsterCapture.class);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Register events go out on the mod's own bus, so ModItems entries such as the capture
        // ball are filled before login or any test reads them.
        RegisterEvent.fireAll(modBus);
        // The client class is subscribed before the setup event is posted, so its handler sees
        // that event.
        FMLJavaModLoadingContext.subscribe(MonsterCaptureClient.class);
        modBus.post(new FMLClientSetupEvent());
    }

    /** Boots a server with the overworld and every dimension in the mods' data, and starts it. */
    public static MinecraftServer startServer(Path saveDir) {
        // main calls this twice on the same directory, once at boot and once after server.save(),
        // so the second server loads what the first one wrote.
        MinecraftServer server = new MinecraftServer(saveDir);
        server.start();
        return server;
    }

    /** Logs a player in holding the capture ball; this process's client plays as that player. */
    public static ServerPlayer login(MinecraftServer server, String name) {
        ServerPlayer player = server.login(name);
        // The ball is added to the new player's inventory. Tests later set selected to 0 to hit
        // with it and to 1 for an empty hand.
        player.m_150109_().add(new ItemStack(ModItems.MONSTER_CAPTURE_BALL.get()));
        // The client's player field is overwritten on each call, so after a second login, for
        // example "Stranger", the client acts as that later player.
        Minecraft.m_91087_().f_91074_ = player;
        return player;
    }

    /** A zombie at the given health, a few blocks from the player. */
    public static Zombie spawnZombie(ServerLevel level, double x, float health) {
        Zombie zombie = new Zombie(level);
        // Every zombie stands one block above the floor at z = 3.0; only x varies, for example
        // 2.0, -2.0 and -4.0 in main.
        zombie.m_7678_(x, MinecraftServer.FLOOR_Y + 1, 3.0, 0.0F, 0.0F);
        // Health is set before the zombie joins the level. Captures need a weakened mob: 2/20 is
        // taken and 20/20 is not.
        zombie.m_21153_(health);
        level.m_7967_(zombie);
        return zombie;
    }

    /** A mob that calls up minions names its summoner through a public getOwner(), as summoning mobs do. */
    public static final class Minion extends Zombie {
        /**
         * Set once in the constructor and never changed. main passes the summoned ally here.
         */
        private final LivingEntity owner;

        Minion(ServerLevel level, LivingEntity owner) {
            super(EntityType.ZOMBIE, level);
            this.owner = owner;
        }

        public LivingEntity getOwner() {
            return owner;
        }
    }

    /** A plain renderer of the game for one living entity type, drawing the given texture. */
    public static <T extends LivingEntity, M extends EntityModel<T>> LivingEntityRenderer<T, M> livingRenderer(M model, ResourceLocation texture) {
        // The shadow radius is 0.5F. The overridden method returns the same fixed texture for
        // every entity the renderer draws.
        return new LivingEntityRenderer<>(new EntityRendererProvider.Context(), model, 0.5F) {
            @Override
            public ResourceLocation m_5478_(T entity) {
                return texture;
            }
        };
    }

    public static void main(String[] args) throws Exception {
        loadMod();
        // The capture screenshots, the ally textures and the world save all go into this
        // directory, which the restart at the end reads back.
        Path saveDir = Files.createTempDirectory("monster_capture");
        MinecraftServer server = startServer(saveDir);
        // Captured mobs are kept in this separate storage level, not in the overworld. Lookups by
        // UUID there show whether a capture happened.
        ServerLevel storage = CaptureStorage.get(server);
        System.out.println("storage level: " + storage.m_46472_().m_135782_());
        ServerPlayer player = login(server, "Steve");
        ServerLevel overworld = player.m_284548_();
        System.out.println(player.getScoreboardName() + " logged in at " + player.m_20182_());

        Zombie weak = spawnZombie(overworld, 2.0, 2.0F);
        Zombie healthy = spawnZombie(overworld, -2.0, 20.0F);
        player.m_5706_(weak);
        player.m_5706_(healthy);
        // The stored zombie is looked up by its original UUID. Its position is printed next to
        // slot 0's storage position, which is where the menu test expects a stored capture to
        // stand.
        Entity stored = storage.m_8791_(weak.m_20148_());
        System.out.println("weakened zombie (2/20) captured: " + (stored != null) + ", at " + stored.m_20182_()
                + ", slot 0 is " + CaptureStorage.position(player, 0));
        System.out.println("healthy zombie (20/20) captured: " + (storage.m_8791_(healthy.m_20148_()) != null));
        // A second capture at 1/20 gives the menu two entries: the first at slots 0-3 and this one
        // at slots 5-8.
        Zombie second = spawnZombie(overworld, -4.0, 1.0F);
        player.m_5706_(second);
        System.out.println("second weakened zombie (1/20) captured: " + (storage.m_8791_(second.m_20148_()) != null));

        // These are the values AncientCityLootTest uses. With them, each ancient city roll in that
        // test yields one dark shard stack of 1 to 3.
        overworld.m_46469_().getRule(CaptureGameRules.DARK_SHARD_DROP_CHANCE).set(1000);
        overworld.m_46469_().getRule(CaptureGameRules.MAX_DARK_SHARDS_PER_CHEST).set(3);
        // A fixed seed makes both loot rolls below repeat from run to run.
        RandomSource random = RandomSource.create(42);
        System.out.println("ancient city chest loot (chance 1000, max 3): "
                + overworld.rollChestLoot(new ResourceLocation("minecraft:chests/ancient_city"), random));
        System.out.println("desert temple chest loot: "
                + overworld.rollChestLoot(new ResourceLocation("minecraft:chests/desert_pyramid"), random));

        // Using the ball on the server side opens the capture menu through NetworkHooks, so the
        // player's menu field holds it afterwards.
        ModItems.MONSTER_CAPTURE_BALL.get().m_7203_(overworld, player, InteractionHand.MAIN_HAND);
        AbstractContainerMenu menu = player.f_36096_;
        System.out.println("using the ball opened " + menu.getClass().getSimpleName() + ":");
        // Only non-empty slots are printed: the two capture cards, their action slots and the
        // bottom status row.
        for (int i = 0; i < CaptureMenu.SLOTS; i++) {
            ItemStack stack = menu.f_38839_.get(i).m_7993_();
            if (!stack.m_41619_()) {
                System.out.println("  slot " + i + ": " + stack.m_41786_().getString());
            }
        }
        // The client shows the menu as MonsterCaptureScreen: save it as a PNG (two cards with names and health
        // bars), then rename the first capture through the dialog: click its name, clear it, type, Enter.
        Minecraft client = Minecraft.m_91087_();
        // The cast relies on the ball's menu showing on the client as MonsterCaptureScreen, which
        // CaptureMenuTest asserts.
        MonsterCaptureScreen screen = (MonsterCaptureScreen) client.f_91080_;
        client.renderScreen(0, 0).saveTo(saveDir.resolve("capture_screen.png"));
        screen.m_6375_(50, 47, 0); // the first card's name in the stand-in's 427x240 GUI window
        client.renderScreen(0, 0).saveTo(saveDir.resolve("rename_dialog.png"));
        // Six Backspaces clear the six letters of the default name "Zombie".
        for (int i = 0; i < 6; i++) {
            screen.m_7933_(259, 0, 0); // Backspace
        }
        "Rex".chars().forEach(c -> screen.m_5534_((char) c, 0));
        screen.m_7933_(257, 0, 0); // Enter sends RenameCapturedMobPacket
        // One full ten-tick cycle is enough for the renamed card to show, as
        // openMenusRefreshEveryTenTicks checks.
        for (int i = 0; i < 10; i++) {
            server.tick(); // open menus refresh every 10 ticks
        }
        client.renderScreen(0, 0).saveTo(saveDir.resolve("capture_screen_renamed.png"));
        System.out.println("the client's " + screen.getClass().getSimpleName() + " saved as capture_screen.png, rename_dialog.png and"
                + " capture_screen_renamed.png in " + saveDir + "; the first card now reads "
                + screen.getMenu().f_38839_.get(0).m_7993_().m_41786_().getString());
        // The screen's clicks go through the client's game mode to the server menu (entry 1: slots 0-3, entry 2: slots 5-8).
        var gameMode = Minecraft.m_91087_().f_91072_;
        gameMode.m_171799_(menu.f_38840_, 1, 0, ClickType.PICKUP, player);
        Entity summoned = overworld.m_8791_(weak.m_20148_());
        System.out.println("slot 1 (summon): the zombie stands at " + summoned.m_20182_() + " beside the player at " + player.m_20182_());
        gameMode.m_171799_(menu.f_38840_, 1, 0, ClickType.PICKUP, player);
        System.out.println("slot 1 (recall): back in storage: " + (storage.m_8791_(weak.m_20148_()) != null));
        gameMode.m_171799_(menu.f_38840_, 2, 0, ClickType.PICKUP, player);
        System.out.println("slot 2 (info): " + player.lastMessage.getString());
        // Slot 8 is the second entry's delete slot. Slot 49, the status row, then shows one
        // capture fewer.
        gameMode.m_171799_(menu.f_38840_, 8, 0, ClickType.PICKUP, player);
        System.out.println("slot 8 (delete the second): still stored: " + (storage.m_8791_(second.m_20148_()) != null)
                + "; " + menu.f_38839_.get(49).m_7993_().m_41786_().getString());
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
        System.out.println("ticked 20 times; the client shows " + Minecraft.m_91087_().f_91080_.getClass().getSimpleName());

        // The first capture is summoned again so the render and minion steps have a live ally in
        // the overworld, found by the same UUID.
        CaptureService.summon(player, 0);
        Entity ally = overworld.m_8791_(weak.m_20148_());

        // Ally visuals: the zombie's texture recoloured into the three generated textures, written out as PNGs.
        ResourceLocation zombieTexture = new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");
        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(zombieTexture);
        for (ResourceLocation made : List.of(textures.tint(), textures.glow(), textures.halo())) {
            // The file name is the texture path after its last '/', so a path "a/b/c" is written
            // as "ally_c.png".
            Path out = saveDir.resolve("ally_" + made.m_135815_().substring(made.m_135815_().lastIndexOf('/') + 1) + ".png");
            Minecraft.m_91087_().m_91097_().get(made).getPixels().writeTo(out);
            System.out.println(zombieTexture + " recoloured into " + made + ", written to " + out);
        }
        // The game builds its entity renderers and posts AddLayers; drawing the summoned ally then adds the glow pass.
        LivingEntityRenderer<Zombie, EntityModel<Zombie>> zombieRenderer = livingRenderer(new EntityModel<>(), zombieTexture);
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.AddLayers(Map.of(EntityType.ZOMBIE, zombieRenderer,
                EntityType.SHULKER, livingRenderer(new ShulkerModel<Shulker>(), new ResourceLocation("minecraft", "textures/entity/shulker/shulker.png")))));
        // Any method that returns VertexConsumer returns the proxy itself, so chained vertex calls
        // keep going; every other method returns null.
        VertexConsumer vertices = (VertexConsumer) Proxy.newProxyInstance(VertexConsumer.class.getClassLoader(),
                new Class<?>[] {VertexConsumer.class}, (proxy, method, arguments) -> method.getReturnType() == VertexConsumer.class ? proxy : null);
        System.out.println("drawing the summoned ally asks for:");
        // Each render type the renderer or an added layer asks for is printed, so the output lists
        // the passes drawn for the ally.
        zombieRenderer.render((Zombie) ally, 0.0F, 0.0F, new PoseStack(), type -> {
            System.out.println("  " + type);
            return vertices;
        }, 0xF000F0);
        Minion minion = new Minion(overworld, (LivingEntity) ally);
        minion.m_7678_(3.0, MinecraftServer.FLOOR_Y + 1, 3.0, 0.0F, 0.0F);
        overworld.m_7967_(minion);
        System.out.println("the summoned zombie called up a minion, tracked as its summon: "
                + minion.getPersistentData().m_128471_("monster_capture_summoned"));
        CompoundTag minionChunk = new CompoundTag();
        // The tag is written before the recall, so it still holds the minion as it was before it
        // was discarded.
        minion.m_20223_(minionChunk); // the minion as its chunk, saved to disk, still holds it
        CaptureService.recall(player, ally.m_20148_());
        System.out.println("zombie recalled; its minion discarded: " + minion.m_213877_());
        server.save();
        MinecraftServer restarted = startServer(saveDir);
        ServerLevel overworldAgain = restarted.m_129783_();
        // The minion is rebuilt from the old tag in the restarted server. The add reports false,
        // which the next line prints as staying discarded.
        boolean rejoined = overworldAgain.m_7967_(EntityType.m_20645_(minionChunk, overworldAgain, e -> e));
        System.out.println("after a restart the minion, loaded again from its saved chunk, stays discarded: " + !rejoined);

        // The player already holds a ball from login; this one lies on the ground, and the touch
        // result shows it is not picked up.
        ItemEntity secondBall = new ItemEntity(overworld, 0.0, MinecraftServer.FLOOR_Y + 1, 0.0, new ItemStack(ModItems.MONSTER_CAPTURE_BALL.get()));
        overworld.m_7967_(secondBall);
        System.out.println("a second ball touched by the player is left on the ground: " + !secondBall.playerTouch(player));

        CaptureService.summon(player, 0);
        Mob fighter = (Mob) overworld.m_8791_(weak.m_20148_());
        player.m_150109_().selected = 1; // an empty hand: a hit with the ball is a capture try, any other a command
        // An empty-hand hit by the owner is a command, and the tick that follows lets the ally
        // take the healthy zombie as its target.
        player.m_5706_(healthy);
        server.tick();
        System.out.println("the owner hit the healthy zombie; the ally's target: " + fighter.m_5448_().m_5446_().getString()
                + ", its blow lands: " + healthy.m_6469_(new DamageSource("mob", fighter, fighter), 4.0F) + " (zombie at " + healthy.m_21223_() + ")");
        // While commanded, the ally refuses its owner as a target, so the next check prints true.
        fighter.m_6710_(player);
        System.out.println("turned on its owner, the ally keeps its target: " + (fighter.m_5448_() == healthy)
                + ", its blow at the owner lands: " + player.m_6469_(new DamageSource("mob", fighter, fighter), 4.0F));
        // The second dimension comes from the mods' data that startServer loads. The ally is
        // looked up there by its UUID after the owner moves.
        ServerLevel elsewhere = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("test", "second")));
        player.changeDimension(elsewhere, new ITeleporter() { });
        Mob followed = (Mob) elsewhere.m_8791_(fighter.m_20148_());
        System.out.println("the owner went to " + elsewhere.m_46472_().m_135782_() + " at " + player.m_20182_()
                + "; the ally followed to " + followed.m_20182_() + " and may not leave on its own: "
                + (followed.changeDimension(overworld, new ITeleporter() { }) == null));
    }
}
