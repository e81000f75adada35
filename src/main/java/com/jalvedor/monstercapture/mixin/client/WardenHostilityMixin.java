/*
 * Hooks four Warden methods by name and neutralises each one whenever mc$isOwner links the Warden
 * to the other entity through CaptureTags.OWNER in persistent data. The boolean hook runs at
 * RETURN and forces the result to false. The three void hooks run at HEAD, call m_219428_ with the
 * entity, and then skip the original body.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.CaptureTags;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps an owned Warden from targeting or getting angry at its owner or at
 * allies of the same owner.
 */
@Mixin(targets = "net.minecraft.world.entity.monster.warden.Warden")
public class WardenHostilityMixin {

    /**
     * Only a match overrides the result; otherwise the value the original method computed is
     * returned as is.
     */
    @Inject(method = "m_219385_", at = @At("RETURN"), cancellable = true, remap = false)
    private void mc$blockCanTarget(Entity entity, CallbackInfoReturnable<Boolean> callbackInfo) {
        Warden warden = (Warden) (Object) this;

        if (mc$isOwner(warden, entity)) {
            callbackInfo.setReturnValue(false);
        }
    }

    /**
     * Besides calling m_219428_, this clears the m_5448_ value only when it is this exact entity,
     * so a different current target is kept.
     */
    @Inject(method = "m_219459_", at = @At("HEAD"), cancellable = true, remap = false)
    private void mc$clearOwnerTarget(LivingEntity entity, CallbackInfo callbackInfo) {
        Warden warden = (Warden) (Object) this;

        if (mc$isOwner(warden, entity)) {
            warden.m_219428_(entity);

            if (warden.m_5448_() == entity) {
                warden.m_6710_(null);
            }

            callbackInfo.cancel();
        }
    }

    @Inject(method = "m_219441_", at = @At("HEAD"), cancellable = true, remap = false)
    private void mc$blockAnger(Entity entity, CallbackInfo callbackInfo) {
        Warden warden = (Warden) (Object) this;

        if (mc$isOwner(warden, entity)) {
            warden.m_219428_(entity);
            callbackInfo.cancel();
        }
    }

    /**
     * Uses the same owner rule as the hook above. The anger and playSound arguments are simply
     * dropped when the call is skipped.
     */
    @Inject(method = "m_219387_", at = @At("HEAD"), cancellable = true, remap = false)
    private void mc$blockAngerFull(Entity entity, int anger, boolean playSound, CallbackInfo callbackInfo) {
        Warden warden = (Warden) (Object) this;

        if (mc$isOwner(warden, entity)) {
            warden.m_219428_(entity);
            callbackInfo.cancel();
        }
    }

    /**
     * Returns true only when the Warden is not STORED, has a non-empty owner string, and that
     * string matches one of two things. For a ServerPlayer, it must equal the player's m_20148_ as
     * text. For another LivingEntity that is not STORED, it must equal that entity's own non-empty
     * owner string. Null, the Warden itself and non-living entities all give false.
     */
    private static boolean mc$isOwner(Warden warden, Entity entity) {
        if (entity == null || warden == entity) {
            return false;
        }

        CompoundTag wardenData = warden.getPersistentData();

        // A stored Warden does not spare anyone.
        if (wardenData.m_128471_(CaptureTags.STORED)) {
            return false;
        }

        String owner = wardenData.m_128461_(CaptureTags.OWNER);

        if (owner.isEmpty()) {
            return false;
        }

        // A ServerPlayer is also a LivingEntity, so this branch must come first. Otherwise players
        // would be compared by owner tag instead of by their m_20148_ text.
        if (entity instanceof ServerPlayer player) {
            return owner.equals(player.m_20148_().toString());
        }

        if (entity instanceof LivingEntity livingEntity) {
            CompoundTag entityData = livingEntity.getPersistentData();

            // A stored entity does not count as an ally.
            if (entityData.m_128471_(CaptureTags.STORED)) {
                return false;
            }

            String entityOwner = entityData.m_128461_(CaptureTags.OWNER);
            // The emptiness check stops an untagged entity from matching. The Warden's owner is
            // already known to be non-empty, so this check is a guard on the entity's own data.
            return !entityOwner.isEmpty() && owner.equals(entityOwner);
        }

        return false;
    }
}
