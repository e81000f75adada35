/*
 * Keeps a per-thread stack of frames so render code can ask whether the entity currently being
 * drawn is an active ally and which texture it uses. Each enter pushes a frame that must be
 * matched by an exit, and queries read only the top frame, so a nested render shadows the outer
 * one until it exits. markPrimaryBodyPassHandled sets a flag on that frame, which
 * shouldSkipVanillaOverlay then reports.
 */
package com.jalvedor.monstercapture.client;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.resources.ResourceLocation;

public final class EpicFightRenderContext {
    private static final ThreadLocal<Deque<Frame>> FRAMES = ThreadLocal.withInitial(ArrayDeque::new);

    private EpicFightRenderContext() {
    }

    public static void enter(boolean activeAlly, ResourceLocation primaryTexture) {
        FRAMES.get().push(new Frame(activeAlly, primaryTexture));
    }

    /**
     * An exit with no frame is ignored; once the stack is empty the thread's deque is dropped, and
     * the next access creates a fresh one.
     */
    public static void exit() {
        Deque<Frame> frames = FRAMES.get();
        if (!frames.isEmpty()) {
            frames.pop();
        }

        if (frames.isEmpty()) {
            FRAMES.remove();
        }
    }

    public static boolean isRendering() {
        Frame frame = current();
        return frame != null && frame.activeAlly;
    }

    public static ResourceLocation primaryTexture() {
        Frame frame = current();
        return frame == null ? null : frame.primaryTexture;
    }

    public static void markPrimaryBodyPassHandled() {
        Frame frame = current();
        if (frame != null && frame.activeAlly) {
            frame.primaryBodyPassHandled = true;
        }
    }

    public static boolean shouldSkipVanillaOverlay() {
        Frame frame = current();
        return frame != null && frame.activeAlly && frame.primaryBodyPassHandled;
    }

    private static Frame current() {
        return FRAMES.get().peek();
    }

    private static final class Frame {
        private final boolean activeAlly;
        private final ResourceLocation primaryTexture;
        private boolean primaryBodyPassHandled;

        private Frame(boolean activeAlly, ResourceLocation primaryTexture) {
            this.activeAlly = activeAlly;
            this.primaryTexture = primaryTexture;
        }
    }
}
