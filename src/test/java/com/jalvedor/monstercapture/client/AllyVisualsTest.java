/*
 * Tests how captured allies look on the client, one test per piece: the texture cache that
 * recolours an entity texture into tint, glow and halo textures and an eyes palette, the render
 * layers the mod adds through the AddLayers event, the guard that reorders those layers in a
 * renderer's list, and the per-thread frame stack in EpicFightRenderContext. Test textures are
 * written as PNG files into the class-path root, so writeTexture must run before the cache is
 * asked for them. Rendering is observed through a proxy vertex consumer and a buffer source that
 * records every requested render type in order.
 */
package com.jalvedor.monstercapture.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvedor.monstercapture.AllyVisualSyncPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import example.MonsterCaptureExample;

import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.ShulkerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AllyVisualsTest {
    /**
     * The namespace belongs only to these tests, so the files they write cannot collide with mod
     * or game assets.
     */
    static final ResourceLocation SAMPLE = new ResourceLocation("monster_capture_test", "textures/entity/sample.png");
    static final ResourceLocation WHITE = new ResourceLocation("monster_capture_test", "textures/entity/white.png");
    @TempDir
    Path saveDir;

    /** Writes a 4x4 texture (ARGB rows) where the client resource manager finds it: this class's class-path root. */
    static void writeTexture(ResourceLocation location, int... argb) throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 16; i++) {
            // Pixels are filled row by row and the last given colour repeats once the list runs
            // out: with five colours, row 0 is transparent, white, dark grey, half-transparent
            // grey, and pixels 4 to 15 are all dark grey.
            image.setRGB(i % 4, i / 4, argb[Math.min(i, argb.length - 1)]);
        }
        Path file = Path.of(AllyVisualsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("assets/" + location.m_135827_() + "/" + location.m_135815_());
        // Parent folders are created first because ImageIO.write does not create missing
        // directories.
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    /** A generated texture's pixel as 0xAABBGGRR. */
    static int pixel(ResourceLocation texture, int x, int y) {
        // Alpha (>>> 24) and green (>> 8 & 0xFF) sit in the same bytes here as in ARGB, which is
        // why most checks below read only those two channels.
        return Minecraft.m_91087_().m_91097_().get(texture).getPixels().m_84985_(x, y);
    }

    @Test
    void theCacheRecoloursAnEntityTextureIntoTintGlowAndHalo() throws Exception {
        // Transparent, then bright white, then dark grey, one half-transparent grey pixel, dark to the end.
        writeTexture(SAMPLE, 0x00000000, 0xFFFFFFFF, 0xFF202020, 0x80606060, 0xFF202020);
        writeTexture(WHITE, 0xFFFFFFFF);
        // get returns three textures derived from SAMPLE, and each must keep the source's 4x4
        // size.
        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(SAMPLE);
        for (ResourceLocation made : List.of(textures.tint(), textures.glow(), textures.halo())) {
            BufferedImage image = Minecraft.m_91087_().m_91097_().get(made).getPixels().image();
            assertEquals(List.of(4, 4), List.of(image.getWidth(), image.getHeight()));
        }
        // Tint copies the source alpha pixel for pixel: 0 for transparent, 0xFF for white and dark
        // grey, 0x80 for the half-transparent grey.
        int[] sourceAlpha = {0x00, 0xFF, 0xFF, 0x80};
        for (int x = 0; x < 4; x++) {
            assertEquals(sourceAlpha[x], pixel(textures.tint(), x, 0) >>> 24);
        }
        assertEquals(0xFF85_6B05, pixel(textures.tint(), 1, 0)); // white takes the highlight colour
        assertTrue((pixel(textures.tint(), 2, 0) >> 8 & 0xFF) < 0x30); // dark stays near the shadow colour
        assertEquals(224, pixel(textures.glow(), 1, 0) >>> 24); // only the bright pixel glows
        assertEquals(0, pixel(textures.glow(), 2, 0) >>> 24);
        // The halo is fainter than the glow on the same white pixel, 73 against 224, and the
        // transparent pixel stays zero in every channel.
        assertEquals(73, pixel(textures.halo(), 1, 0) >>> 24);
        assertEquals(0, pixel(textures.halo(), 0, 0));
        // An image of mostly bright pixels is drawn inverted: white takes the shadow colour.
        assertEquals(0xFF05_0401, pixel(CapturedAllyTextureCache.get(WHITE).tint(), 0, 0));

        // In the eyes palette, pixel 0 stays fully zero, green rises with source brightness (white
        // above half-grey above dark grey) and alpha is copied from the source, 0x80 included.
        ResourceLocation eyes = CapturedAllyTextureCache.getEyesPaletteTexture(SAMPLE);
        assertEquals(0, pixel(eyes, 0, 0));
        int white = pixel(eyes, 1, 0), dark = pixel(eyes, 2, 0), grey = pixel(eyes, 3, 0);
        assertTrue((white >> 8 & 0xFF) > (grey >> 8 & 0xFF) && (grey >> 8 & 0xFF) > (dark >> 8 & 0xFF));
        assertEquals(List.of(0xFF, 0xFF, 0x80), List.of(white >>> 24, dark >>> 24, grey >>> 24));

        ResourceLocation missing = new ResourceLocation("monster_capture_test", "textures/entity/missing.png");
        // A texture that was never written falls back to its own location for all three roles, and
        // the eyes palette returns it unchanged, instead of throwing.
        assertEquals(new CapturedAllyTextureCache.Textures(missing, missing, missing), CapturedAllyTextureCache.get(missing));
        assertEquals(missing, CapturedAllyTextureCache.getEyesPaletteTexture(missing));
    }

    @Test
    void addedLayersDrawTheGlowAndShulkerTintOnlyOverActiveAllies() throws Exception {
        // A running server is needed because the zombie and shulker are built in a real level and
        // the mod's layers arrive through its event bus.
        MonsterCaptureExample.loadMod();
        ServerLevel level = MonsterCaptureExample.startServer(saveDir).m_129783_();
        writeTexture(SAMPLE, 0x00000000, 0xFFFFFFFF, 0xFF202020, 0x80606060, 0xFF202020);
        // Both renderers use SAMPLE as their base texture, so the mod's passes must use the
        // cache's textures for SAMPLE.
        LivingEntityRenderer<Zombie, EntityModel<Zombie>> zombies = MonsterCaptureExample.livingRenderer(new EntityModel<>(), SAMPLE);
        LivingEntityRenderer<Shulker, ShulkerModel<Shulker>> shulkers = MonsterCaptureExample.livingRenderer(new ShulkerModel<>(), SAMPLE);
        // Posting AddLayers on the mod event bus is what attaches the mod's layers to these two
        // renderers.
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.AddLayers(
                Map.of(EntityType.ZOMBIE, zombies, EntityType.SHULKER, shulkers)));

        List<RenderType> asked = new ArrayList<>();
        List<Integer> overlayRows = new ArrayList<>();
        // Methods that return a VertexConsumer get the proxy back so chained calls keep working,
        // and all others get null; calls to m_7122_ record their second argument for the last
        // check.
        VertexConsumer sink = (VertexConsumer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {VertexConsumer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("m_7122_")) {
                        overlayRows.add((Integer) args[1]);
                    }
                    return method.getReturnType() == VertexConsumer.class ? proxy : null;
                });
        // Every requested render type is recorded in order, so the lists below show which passes
        // ran and in what sequence.
        MultiBufferSource buffers = type -> {
            asked.add(type);
            return sink;
        };
        Zombie zombie = new Zombie(level);
        Shulker shulker = new Shulker(EntityType.SHULKER, level);
        zombies.render(zombie, 0.0F, 0.0F, new PoseStack(), buffers, 0xF000F0);
        assertEquals(List.of(RenderType.m_110473_(SAMPLE)), asked); // not an ally: the model only

        asked.clear();
        // Applying the packet directly, without the network, marks both entities' ids as active
        // allies.
        ClientAllyVisuals.apply(new AllyVisualSyncPacket(false, List.of(zombie.m_20148_(), shulker.m_20148_()), true));
        zombies.render(zombie, 0.0F, 0.0F, new PoseStack(), buffers, 0xF000F0);
        CapturedAllyTextureCache.Textures textures = CapturedAllyTextureCache.get(SAMPLE);
        // As an ally the zombie gets one extra pass after its model, drawn with the cache's glow
        // texture.
        assertEquals(List.of(RenderType.m_110473_(SAMPLE), RenderType.m_234338_(textures.glow())), asked);

        asked.clear();
        // Rows are cleared here so the final check sees only the shulker's passes.
        overlayRows.clear();
        shulkers.render(shulker, 0.0F, 0.0F, new PoseStack(), buffers, 0xF000F0);
        // The shulker gets the glow plus two more passes, tint then halo, which the zombie did not
        // get.
        assertEquals(List.of(RenderType.m_110473_(SAMPLE), RenderType.m_234338_(textures.glow()),
                RenderType.m_110464_(textures.tint()), RenderType.m_110464_(textures.halo())), asked);
        assertEquals(List.of(10), overlayRows.stream().distinct().toList()); // a healthy shulker's passes take no hurt-red row
    }

    @Test
    void layerOrderGuardMovesTintAndGlowFirstOncePerRenderer() {
        LivingEntityRenderer<Zombie, EntityModel<Zombie>> parent = MonsterCaptureExample.livingRenderer(new EntityModel<>(), SAMPLE);
        Object tint = new CapturedAllyTintLayer<>(parent), glow = new CapturedAllyTopGlowLayer<>(parent);
        List<Object> layers = new ArrayList<>(List.of("armor", glow, "held item", tint));
        // On the first call for a renderer, the tint and glow layers move to the front, tint
        // first, and the other entries keep their order: [armor, glow, held item, tint] becomes
        // [tint, glow, armor, held item].
        RenderLayerOrderGuard.orderLivingLayersOnce(parent, layers);
        assertEquals(List.of(tint, glow, "armor", "held item"), layers);
        List<Object> later = new ArrayList<>(List.of("armor", glow, tint));
        // A second call with the same parent leaves the list alone even though it is out of order,
        // so the guard acts once per renderer.
        RenderLayerOrderGuard.orderLivingLayersOnce(parent, later);
        assertEquals(List.of("armor", glow, tint), later);
        List<Object> glowOnly = new ArrayList<>(List.of("armor", "held item", glow));
        // With a new parent and no tint layer, glow does not go to the front: [armor, held item,
        // glow] becomes [armor, glow, held item].
        RenderLayerOrderGuard.orderLivingLayersOnce(new Object(), glowOnly);
        assertEquals(List.of("armor", glow, "held item"), glowOnly);
    }

    @Test
    void epicFightContextConsultsOnlyTheInnermostFrame() throws Exception {
        ResourceLocation outer = new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");
        EpicFightRenderContext.enter(true, outer);
        EpicFightRenderContext.enter(false, SAMPLE);
        EpicFightRenderContext.markPrimaryBodyPassHandled(); // ignored by a frame that is not an ally's
        // All three queries answer from the inner frame only: no ally is rendering, no overlay
        // skip is set, and the texture is the inner SAMPLE.
        assertEquals(List.of(false, false, SAMPLE), List.of(EpicFightRenderContext.isRendering(),
                EpicFightRenderContext.shouldSkipVanillaOverlay(), EpicFightRenderContext.primaryTexture()));
        EpicFightRenderContext.exit();
        // Once exit pops the inner frame the outer ally frame answers again, and its skip is still
        // unset because the earlier mark went to the inner frame.
        assertEquals(List.of(true, false, outer), List.of(EpicFightRenderContext.isRendering(),
                EpicFightRenderContext.shouldSkipVanillaOverlay(), EpicFightRenderContext.primaryTexture()));
        EpicFightRenderContext.markPrimaryBodyPassHandled();
        assertTrue(EpicFightRenderContext.shouldSkipVanillaOverlay());
        boolean[] otherSees = new boolean[1];
        // The frames belong to a thread: one that never entered sees nothing, even while this
        // thread is inside an ally frame.
        Thread other = new Thread(() -> otherSees[0] = EpicFightRenderContext.isRendering());
        other.start();
        other.join();
        assertFalse(otherSees[0]);
        EpicFightRenderContext.exit();
        EpicFightRenderContext.exit(); // an extra exit does nothing
        // With the stack empty, the queries give false and a null texture.
        assertFalse(EpicFightRenderContext.isRendering());
        assertNull(EpicFightRenderContext.primaryTexture());
    }
}
