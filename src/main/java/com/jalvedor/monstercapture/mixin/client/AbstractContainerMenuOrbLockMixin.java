/*
 * Cancels a menu click before any of its handling runs when three conditions hold: the clicked
 * slot's f_40218_ is not the player's m_150109_, CaptureEvents counts the slot's m_7993_ value as
 * a capture orb, and CaptureEvents says the player already has one. Only ServerPlayer clicks are
 * checked, so clicks by any other Player pass through.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.CaptureEvents;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuOrbLockMixin {
    @Shadow
    @Final
    public NonNullList<Slot> f_38839_;

    @Shadow
    public abstract ItemStack m_142621_();

    /**
     * Injecting at HEAD with cancellable set means a cancel skips the whole vanilla clicked body
     * for this call.
     */
    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void monsterCapture$keepSecondOrbInContainer(int slotId, int button, ClickType clickType, Player player, CallbackInfo callbackInfo) {
        // Negative ids and ids past the end of the slot list are let through untouched, because
        // get would throw on them.
        if (!(player instanceof ServerPlayer) || slotId < 0 || slotId >= this.f_38839_.size()) {
            return;
        }

        Slot clickedSlot = this.f_38839_.get(slotId);

        // Clicks on the player's own inventory are always allowed; only taking an orb
        // out of another container is blocked while the player already holds one.
        if (clickedSlot.f_40218_ == player.m_150109_()) {
            return;
        }

        // Both tests must pass: an orb can still be taken from a container while the player has
        // none, and non-orb items are never blocked.
        if (CaptureEvents.isCaptureOrbStack(clickedSlot.m_7993_()) && CaptureEvents.hasCaptureOrb(player)) {
            callbackInfo.cancel();
        }
    }
}
