/*
 * Builds recoloured copies of a mob texture the first time each source location is requested, and
 * caches the resulting locations in two static maps so each source is read and processed only
 * once. get returns a tinted body texture, a glow texture and a halo texture made by create, while
 * getEyesPaletteTexture returns a single recoloured texture made by createEyesPaletteTexture. Both
 * read the image through the resource manager and derive every output pixel from the luminance of
 * the source pixel; glow and halo also use the pixel's neighbours. The results are registered with
 * the texture manager under locations from generatedLocation. When the resource is missing or
 * cannot be read, the source location itself is returned and cached instead.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.MonsterCapture;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;

public final class CapturedAllyTextureCache {
    /**
     * Colour endpoints per channel in the 0..1 range. SHADOW pairs with HIGHLIGHT for the body
     * tint and with GLOW for the eyes palette, and GLOW is also the fixed colour of every glow and
     * halo pixel.
     */
    private static final float SHADOW_RED = 0.004F;
    private static final float SHADOW_GREEN = 0.014F;
    private static final float SHADOW_BLUE = 0.020F;
    private static final float HIGHLIGHT_RED = 0.018F;
    private static final float HIGHLIGHT_GREEN = 0.420F;
    private static final float HIGHLIGHT_BLUE = 0.520F;
    private static final float GLOW_RED = 0.030F;
    private static final float GLOW_GREEN = 0.680F;
    private static final float GLOW_BLUE = 0.800F;
    /**
     * In shouldUseInvertedStyle, an opaque pixel whose outlined mask is at or above this value
     * counts as a glow pixel.
     */
    private static final float INVERT_GLOW_PIXEL_THRESHOLD = 0.4F;
    /**
     * Keyed by source texture location and also holding fallback results, so a missing or
     * unreadable source is never retried; both maps are plain HashMaps with no locking.
     */
    private static final Map<ResourceLocation, Textures> CACHE = new HashMap<>();
    private static final Map<ResourceLocation, ResourceLocation> EYES_PALETTE_CACHE = new HashMap<>();

    private CapturedAllyTextureCache() {
    }

    public static Textures get(ResourceLocation source) {
        // The first call for a source runs create on the calling thread, which reads the image and
        // registers three textures; later calls return the cached record.
        return CACHE.computeIfAbsent(source, CapturedAllyTextureCache::create);
    }

    public static ResourceLocation getEyesPaletteTexture(ResourceLocation source) {
        return EYES_PALETTE_CACHE.computeIfAbsent(source, CapturedAllyTextureCache::createEyesPaletteTexture);
    }

    /**
     * Produces one recoloured texture whose colour runs from the shadow constants to the glow
     * constants by brightness, keeping each source pixel's alpha.
     */
    private static ResourceLocation createEyesPaletteTexture(ResourceLocation source) {
        ResourceManager resourceManager = Minecraft.m_91087_().m_91098_();
        Optional<Resource> resource = resourceManager.m_213713_(source);
        if (resource.isEmpty()) {
            // With no resource the source location is used as is, and computeIfAbsent caches that
            // answer.
            return source;
        }

        try (InputStream input = resource.get().m_215507_()) {
            NativeImage original = NativeImage.m_85058_(input);
            NativeImage palette = new NativeImage(original.m_84982_(), original.m_85084_(), true);

            for (int y = 0; y < original.m_85084_(); y++) {
                for (int x = 0; x < original.m_84982_(); x++) {
                    // Pixels are packed with red in the low byte and alpha in the high byte.
                    int rgba = original.m_84985_(x, y);
                    int alpha = (rgba >>> 24) & 0xFF;

                    // Fully transparent source pixels are written as 0, so they stay transparent
                    // whatever their colour bytes held.
                    if (alpha == 0) {
                        palette.m_84988_(x, y, 0);
                        continue;
                    }

                    float red = (rgba & 0xFF) / 255.0F;
                    float green = ((rgba >> 8) & 0xFF) / 255.0F;
                    float blue = ((rgba >> 16) & 0xFF) / 255.0F;
                    float luminance = luminance(red, green, blue);
                    // The 0.72 power lifts mid tones before t is combined with the shadow and glow
                    // constants; for example, luminance 0.5 becomes about 0.61.
                    float t = Mth.m_14036_((float) Math.pow(luminance, 0.72F), 0.0F, 1.0F);

                    float outRed = Mth.m_14179_(t, SHADOW_RED, GLOW_RED);
                    float outGreen = Mth.m_14179_(t, SHADOW_GREEN, GLOW_GREEN);
                    float outBlue = Mth.m_14179_(t, SHADOW_BLUE, GLOW_BLUE);

                    int r = toByte(outRed);
                    int g = toByte(outGreen);
                    int b = toByte(outBlue);
                    // The colour bytes are repacked in the same order they were read, with the
                    // source alpha unchanged.
                    palette.m_84988_(x, y, r | (g << 8) | (b << 16) | (alpha << 24));
                }
            }

            // Only the decoded source is closed here; the palette image is handed to the
            // DynamicTexture below.
            original.close();

            ResourceLocation paletteLocation = generatedLocation(source, "eyes");
            DynamicTexture texture = new DynamicTexture(palette);
            texture.m_117960_(false, false);
            Minecraft.m_91087_().m_91097_().m_118495_(paletteLocation, texture);
            return paletteLocation;
        } catch (IOException exception) {
            // A read or decode failure falls back to the source location, which is then cached
            // like a success.
            return source;
        }
    }

    /**
     * Works in two passes over images of the source size. The first pass writes the tint and a
     * preliminary glow. The second pass writes every glow pixel again, adding local-contrast
     * detail, and fills the halo; transparent source pixels end as 0 in both glow and halo.
     */
    private static Textures create(ResourceLocation source) {
        Minecraft minecraft = Minecraft.m_91087_();
        ResourceManager resourceManager = minecraft.m_91098_();
        Optional<Resource> resource = resourceManager.m_213713_(source);
        if (resource.isEmpty()) {
            return new Textures(source, source, source);
        }

        try (InputStream input = resource.get().m_215507_()) {
            NativeImage original = NativeImage.m_85058_(input);
            NativeImage tinted = new NativeImage(original.m_84982_(), original.m_85084_(), true);
            NativeImage glow = new NativeImage(original.m_84982_(), original.m_85084_(), true);
            NativeImage halo = new NativeImage(original.m_84982_(), original.m_85084_(), true);
            // Decided once for the whole image; when true, every tone below uses 1 - luminance, so
            // dark pixels are treated as the highlights.
            boolean invertedStyle = shouldUseInvertedStyle(original);
            // The glow colour bytes are the same for every glow and halo pixel; for example, 0.68
            // * 255 = 173.4 rounds to 173.
            int glowRed = toByte(GLOW_RED);
            int glowGreen = toByte(GLOW_GREEN);
            int glowBlue = toByte(GLOW_BLUE);

            for (int y = 0; y < original.m_85084_(); y++) {
                for (int x = 0; x < original.m_84982_(); x++) {
                    int rgba = original.m_84985_(x, y);
                    int red = rgba & 0xFF;
                    int green = (rgba >> 8) & 0xFF;
                    int blue = (rgba >> 16) & 0xFF;
                    int alpha = (rgba >>> 24) & 0xFF;

                    float luminance = luminance(red / 255.0F, green / 255.0F, blue / 255.0F);
                    // Tint keeps the source alpha in the output, so transparent areas of the tint
                    // texture stay transparent.
                    float tone = invertedStyle ? 1.0F - luminance : luminance;

                    int outRed = toByte(Mth.m_14179_(tone, SHADOW_RED, HIGHLIGHT_RED));
                    int outGreen = toByte(Mth.m_14179_(tone, SHADOW_GREEN, HIGHLIGHT_GREEN));
                    int outBlue = toByte(Mth.m_14179_(tone, SHADOW_BLUE, HIGHLIGHT_BLUE));
                    float glowHighlight = invertedStyle ? 1.0F - luminance : luminance;
                    float glowTone = Mth.m_14036_((float) Math.pow(glowHighlight, 0.52F), 0.0F, 1.0F);
                    // The glow mask is 0 when glowTone is at or below 0.62 and 1 at or above 0.90,
                    // rising smoothly in between.
                    float glowMask = smoothstep(0.62F, 0.90F, glowTone);
                    // The 0.88 factor caps glow alpha at 224 for a fully opaque pixel.
                    int outAlpha = toByte((alpha / 255.0F) * glowMask * 0.88F);

                    int outRgba = (outRed) | (outGreen << 8) | (outBlue << 16) | (alpha << 24);
                    int outGlowRgba = glowRed | (glowGreen << 8) | (glowBlue << 16) | (outAlpha << 24);

                    tinted.m_84988_(x, y, outRgba);
                    glow.m_84988_(x, y, outGlowRgba);
                }
            }

            // The second pass needs the whole source image to look at neighbours, which is why it
            // runs after the first pass instead of inside it.
            for (int y = 0; y < original.m_85084_(); y++) {
                for (int x = 0; x < original.m_84982_(); x++) {
                    int rgba = original.m_84985_(x, y);
                    int alpha = (rgba >>> 24) & 0xFF;
                    if (alpha == 0) {
                        glow.m_84988_(x, y, 0);
                        halo.m_84988_(x, y, 0);
                        continue;
                    }

                    // Averages the highlight of the up to eight neighbours that lie inside the
                    // image and are not fully transparent.
                    int neighborCount = 0;
                    float neighborSum = 0.0F;
                    for (int oy = -1; oy <= 1; oy++) {
                        for (int ox = -1; ox <= 1; ox++) {
                            if (ox == 0 && oy == 0) {
                                continue;
                            }

                            int ax = x + ox;
                            int ay = y + oy;
                            if (ax < 0 || ay < 0 || ax >= original.m_84982_() || ay >= original.m_85084_()) {
                                continue;
                            }

                            int aroundRgba = original.m_84985_(ax, ay);
                            int aroundAlpha = (aroundRgba >>> 24) & 0xFF;
                            if (aroundAlpha == 0) {
                                continue;
                            }

                            int aroundR = aroundRgba & 0xFF;
                            int aroundG = (aroundRgba >> 8) & 0xFF;
                            int aroundB = (aroundRgba >> 16) & 0xFF;
                            float aroundLuminance = luminance(aroundR / 255.0F, aroundG / 255.0F, aroundB / 255.0F);
                            neighborSum += invertedStyle ? (1.0F - aroundLuminance) : aroundLuminance;
                            neighborCount++;
                        }
                    }

                    int centerRed = rgba & 0xFF;
                    int centerGreen = (rgba >> 8) & 0xFF;
                    int centerBlue = (rgba >> 16) & 0xFF;
                    float centerLuminance = luminance(centerRed / 255.0F, centerGreen / 255.0F, centerBlue / 255.0F);
                    float centerHighlight = invertedStyle ? 1.0F - centerLuminance : centerLuminance;
                    // With no usable neighbour, the neighbourhood equals the centre, so local
                    // contrast and the detail mask are both 0.
                    float neighborhood = neighborCount == 0 ? centerHighlight : (neighborSum / neighborCount);
                    float localContrast = Math.max(0.0F, centerHighlight - neighborhood);
                    // For example, a local contrast of 0.16 gives t = (0.16 - 0.10) / 0.12 = 0.5
                    // and a smoothstep of 0.5; with a centre highlight of 0.55 or more the second
                    // factor is 1, so the detail mask is 0.5.
                    float detailMask = smoothstep(0.10F, 0.22F, localContrast) * smoothstep(0.16F, 0.55F, centerHighlight);

                    float glowTone = Mth.m_14036_((float) Math.pow(centerHighlight, 0.52F), 0.0F, 1.0F);
                    float glowMask = smoothstep(0.62F, 0.90F, glowTone);
                    // Detail is scaled to at most 0.72, so a pixel that only stands out locally
                    // never glows as strongly as a full highlight.
                    float outlinedMask = Math.max(glowMask, detailMask * 0.72F);
                    int glowAlpha = toByte((alpha / 255.0F) * outlinedMask * 0.88F);
                    int refinedGlowRgba = glowRed | (glowGreen << 8) | (glowBlue << 16) | (glowAlpha << 24);
                    glow.m_84988_(x, y, refinedGlowRgba);

                    // Takes the maximum, over the 5x5 window including the centre, of each
                    // non-transparent pixel's glow weighted by 1 / (1 + distance), with weight 1
                    // at the centre. Its thresholds of 0.58 to 0.88 are slightly wider than the
                    // glow mask's.
                    float haloAmount = 0.0F;
                    for (int oy = -2; oy <= 2; oy++) {
                        for (int ox = -2; ox <= 2; ox++) {
                            int ax = x + ox;
                            int ay = y + oy;
                            if (ax < 0 || ay < 0 || ax >= original.m_84982_() || ay >= original.m_85084_()) {
                                continue;
                            }

                            int around = original.m_84985_(ax, ay);
                            int aroundAlpha = (around >>> 24) & 0xFF;
                            if (aroundAlpha == 0) {
                                continue;
                            }

                            int aroundRed = around & 0xFF;
                            int aroundGreen = (around >> 8) & 0xFF;
                            int aroundBlue = (around >> 16) & 0xFF;
                            float aroundLuminance = luminance(aroundRed / 255.0F, aroundGreen / 255.0F, aroundBlue / 255.0F);
                            float aroundHighlight = Mth.m_14036_((float) Math.pow(invertedStyle ? (1.0F - aroundLuminance) : aroundLuminance, 0.52F), 0.0F, 1.0F);
                            float aroundGlow = smoothstep(0.58F, 0.88F, aroundHighlight);
                            float distance = Mth.m_14116_(ox * ox + oy * oy);
                            float localWeight = distance == 0.0F ? 1.0F : (1.0F / (1.0F + distance));
                            haloAmount = Math.max(haloAmount, aroundGlow * localWeight);
                        }
                    }

                    // A fully glowing, fully opaque centre pixel gives a halo alpha of round(0.285
                    // * 255) = 73. Transparent pixels were skipped above, so the halo only appears
                    // inside the source silhouette.
                    haloAmount *= 0.285F;
                    int haloAlpha = toByte((alpha / 255.0F) * haloAmount);
                    int haloRgba = glowRed | (glowGreen << 8) | (glowBlue << 16) | (haloAlpha << 24);
                    halo.m_84988_(x, y, haloRgba);
                }
            }

            // The three output images are not closed; each is handed to a DynamicTexture below.
            original.close();

            ResourceLocation tintLocation = generatedLocation(source, "tint");
            ResourceLocation glowLocation = generatedLocation(source, "glow");
            ResourceLocation haloLocation = generatedLocation(source, "halo");
            DynamicTexture tintTexture = new DynamicTexture(tinted);
            DynamicTexture glowTexture = new DynamicTexture(glow);
            DynamicTexture haloTexture = new DynamicTexture(halo);
            tintTexture.m_117960_(false, false);
            glowTexture.m_117960_(false, false);
            haloTexture.m_117960_(true, true);
            TextureManager textureManager = minecraft.m_91097_();
            textureManager.m_118495_(tintLocation, tintTexture);
            textureManager.m_118495_(glowLocation, glowTexture);
            textureManager.m_118495_(haloLocation, haloTexture);
            return new Textures(tintLocation, glowLocation, haloLocation);
        } catch (IOException exception) {
            // All three fields fall back to the source location, and that record is cached.
            return new Textures(source, source, source);
        }
    }

    // Inverts the tone mapping when bright detail pixels make up the majority of the opaque pixels.
    private static boolean shouldUseInvertedStyle(NativeImage image) {
        // Counts only pixels with alpha of at least 128, and uses only neighbours that meet the
        // same rule. The masks repeat create's glow and detail calculation on raw luminance,
        // without inversion.
        long opaquePixels = 0L;
        long glowPixels = 0L;

        for (int y = 0; y < image.m_85084_(); y++) {
            for (int x = 0; x < image.m_84982_(); x++) {
                int rgba = image.m_84985_(x, y);
                int alpha = (rgba >>> 24) & 0xFF;
                if (alpha < 128) {
                    continue;
                }

                int centerRed = rgba & 0xFF;
                int centerGreen = (rgba >> 8) & 0xFF;
                int centerBlue = (rgba >> 16) & 0xFF;
                float centerLuminance = luminance(centerRed / 255.0F, centerGreen / 255.0F, centerBlue / 255.0F);

                int neighborCount = 0;
                float neighborSum = 0.0F;
                for (int oy = -1; oy <= 1; oy++) {
                    for (int ox = -1; ox <= 1; ox++) {
                        if (ox == 0 && oy == 0) {
                            continue;
                        }

                        int ax = x + ox;
                        int ay = y + oy;
                        if (ax < 0 || ay < 0 || ax >= image.m_84982_() || ay >= image.m_85084_()) {
                            continue;
                        }

                        int aroundRgba = image.m_84985_(ax, ay);
                        int aroundAlpha = (aroundRgba >>> 24) & 0xFF;
                        if (aroundAlpha < 128) {
                            continue;
                        }

                        int aroundR = aroundRgba & 0xFF;
                        int aroundG = (aroundRgba >> 8) & 0xFF;
                        int aroundB = (aroundRgba >> 16) & 0xFF;
                        neighborSum += luminance(aroundR / 255.0F, aroundG / 255.0F, aroundB / 255.0F);
                        neighborCount++;
                    }
                }

                float neighborhood = neighborCount == 0 ? centerLuminance : (neighborSum / neighborCount);
                float localContrast = Math.max(0.0F, centerLuminance - neighborhood);
                float detailMask = smoothstep(0.10F, 0.22F, localContrast) * smoothstep(0.16F, 0.55F, centerLuminance);
                float glowTone = Mth.m_14036_((float) Math.pow(centerLuminance, 0.52F), 0.0F, 1.0F);
                float glowMask = smoothstep(0.62F, 0.90F, glowTone);
                float outlinedMask = Math.max(glowMask, detailMask * 0.72F);

                opaquePixels++;
                if (outlinedMask >= INVERT_GLOW_PIXEL_THRESHOLD) {
                    glowPixels++;
                }
            }
        }

        if (opaquePixels == 0L) {
            // An image with no pixel at alpha 128 or above keeps the normal style.
            return false;
        }

        // A strict majority is required: 11 glow pixels out of 20 inverts the style, while a tie
        // of 10 out of 20 does not.
        return glowPixels > (opaquePixels - glowPixels);
    }

    /**
     * Weighted sum of channels in the 0..1 range; white gives 1.0 and black gives 0.
     */
    private static float luminance(float red, float green, float blue) {
        return (0.299F * red) + (0.587F * green) + (0.114F * blue);
    }

    /**
     * The path is the unsigned hex form of the source string's hash followed by the layer name, so
     * all layers of one source share a folder; for example, a hash of -1 gives
     * "generated/ffffffff/tint".
     */
    private static ResourceLocation generatedLocation(ResourceLocation source, String layer) {
        int hash = source.toString().hashCode();
        return new ResourceLocation(MonsterCapture.MOD_ID, "generated/" + Integer.toUnsignedString(hash, 16) + '/' + layer);
    }

    private static int toByte(float value) {
        // Scales by 255 and rounds, so 0.5 gives 128.
        return Mth.m_14045_(Math.round(Mth.m_14036_(value, 0.0F, 1.0F) * 255.0F), 0, 255);
    }

    /**
     * Returns 3t^2 - 2t^3, where t is the value's position between edge0 and edge1; for example,
     * edges 0.62 and 0.90 with value 0.76 give t = 0.5 and a result of 0.5.
     */
    private static float smoothstep(float edge0, float edge1, float value) {
        float t = Mth.m_14036_((value - edge0) / (edge1 - edge0), 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * All three locations equal the source location when no image could be read.
     */
    public record Textures(ResourceLocation tint, ResourceLocation glow, ResourceLocation halo) {
    }
}
