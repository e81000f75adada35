package com.jalvedor.monstercapture.item;

import com.jalvedor.monstercapture.CaptureUIFactory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * The capture ball. Hitting a weakened mob with it captures the mob (CaptureEvents); using it opens
 * the capture menu on the server.
 */
public final class CaptureBallItem extends Item {
    public CaptureBallItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, CaptureUIFactory.provider());
        }
        return InteractionResultHolder.m_19090_(stack, level.f_46443_);
    }
}
