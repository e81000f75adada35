// Stand-in for Minecraft's InteractionHand: which hand an item is used with; not the real game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
