/*
 * Reorders a renderer's layer list so the ally tint layer ends at index 0 and the top glow layer
 * at index 1. This happens once per renderer instance. There are separate entry points for living
 * layers and geo layers, and layers are matched by their fully qualified class name.
 */
package com.jalvedor.monstercapture.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Moves the ally tint and glow layers to the front of a renderer's layer list,
 * once per renderer. Weak keys keep renderers from being pinned here.
 */
public final class RenderLayerOrderGuard {
    /**
     * The map is synchronized, and markFirst also locks it explicitly so that the check and the
     * put happen as one step.
     */
    private static final Map<Object, Boolean> ORDERED_RENDERERS = Collections.synchronizedMap(new WeakHashMap<>());

    private RenderLayerOrderGuard() {
    }

    public static void orderLivingLayersOnce(Object renderer, List<?> layers) {
        // A renderer is marked even when no matching layer is found, so later calls never retry
        // it.
        if (renderer == null || layers == null || !markFirst(renderer)) {
            return;
        }
        // Tint is moved before glow so both end where intended. For example, [A, Glow, B, Tint]
        // becomes [Tint, A, Glow, B] and then [Tint, Glow, A, B].
        moveLayer(layers, "com.jalvedor.monstercapture.client.CapturedAllyTintLayer", 0);
        moveLayer(layers, "com.jalvedor.monstercapture.client.CapturedAllyTopGlowLayer", 1);
    }

    public static void orderGeoLayersOnce(Object renderer, List<?> layers) {
        if (renderer == null || layers == null || !markFirst(renderer)) {
            return;
        }
        moveLayer(layers, "com.jalvedor.monstercapture.client.CapturedAllyGeoTintLayer", 0);
        moveLayer(layers, "com.jalvedor.monstercapture.client.CapturedAllyGeoTopGlowLayer", 1);
    }

    private static boolean markFirst(Object renderer) {
        synchronized (ORDERED_RENDERERS) {
            if (ORDERED_RENDERERS.containsKey(renderer)) {
                return false;
            }
            ORDERED_RENDERERS.put(renderer, Boolean.TRUE);
            return true;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void moveLayer(List<?> layers, String className, int index) {
        Object match = null;
        // The loop runs over a copy of the list, and when several layers share the class name, the
        // last one found is the one moved.
        for (Object layer : new ArrayList<>(layers)) {
            if (layer != null && layer.getClass().getName().equals(className)) {
                match = layer;
            }
        }
        if (match == null || !layers.remove(match)) {
            return;
        }
        // The clamp keeps the index valid on short lists. If the list held only the glow layer, it
        // is empty after removal, so index 1 clamps to 0.
        int target = Math.max(0, Math.min(index, layers.size()));
        ((List) layers).add(target, match);
    }
}
