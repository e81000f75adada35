/*
 * Cancels the WitherBoss method m_31457_ before it runs whenever its target is the Wither's owner
 * or shares that owner, as decided by a local mc$isOwner. That check needs the Wither to be
 * unstored with a non-empty CaptureTags.OWNER string. It then compares that string with a
 * ServerPlayer's m_20148_ text, or with another unstored living entity's own non-empty owner
 * string.
 */
package com.jalvedor.monstercapture.mixin.client;

import com.jalvedor.monstercapture.CaptureTags;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels an owned Wither's skull shot at its owner or at allies of the same owner.
 */
@Mixin(targets = "net.minecraft.world.entity.boss.wither.WitherBoss")
public class WitherHostilityMixin {
    @Inject(
            method = "m_31457_",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void mc$blockSkull(int head, LivingEntity target, CallbackInfo callbackInfo) {
        WitherBoss wither = (WitherBoss) (Object) this;

        if (mc$isOwner(wither, target)) {
            callbackInfo.cancel();
        }
    }

    private static boolean mc$isOwner(WitherBoss wither, Entity entity) {
        if (entity == null || wither == entity) {
            return false;
        }

        CompoundTag witherData = wither.getPersistentData();

        // A stored Wither does not spare anyone.
        if (witherData.m_128471_(CaptureTags.STORED)) {
            return false;
        }

        String owner = witherData.m_128461_(CaptureTags.OWNER);

        if (owner.isEmpty()) {
            return false;
        }

        // This test must come before the LivingEntity branch, since a ServerPlayer also matches
        // that branch and would otherwise be judged by owner tag.
        if (entity instanceof ServerPlayer player) {
            return owner.equals(player.m_20148_().toString());
        }

        if (entity instanceof LivingEntity livingEntity) {
            CompoundTag entityData = livingEntity.getPersistentData();

            // A stored entity does not count as an ally.
            if (entityData.m_128471_(CaptureTags.STORED)) {
                return false;
            }

            // An untagged target never matches, even though the Wither's own owner string is known
            // to be non-empty at this point.
            String entityOwner = entityData.m_128461_(CaptureTags.OWNER);
            return !entityOwner.isEmpty() && owner.equals(entityOwner);
        }

        return false;
    }
}
