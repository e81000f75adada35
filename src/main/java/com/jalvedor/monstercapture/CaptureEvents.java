/*
 * Hooks two Forge events around the capture ball. The pickup handler keeps a player from picking
 * up a ball while they already hold one, judged by their inventory lists and the stack returned by
 * the open menu's m_142621_. The attack handler turns a hit made with the ball into a capture
 * attempt. It runs a fixed chain of checks: server player, ball item, living non-player target
 * that is alive, low health, not already stored or owned, and room under the game-rule cap. Only
 * when all of these pass does it hand off to CaptureService.capture.
 */
package com.jalvedor.monstercapture;

import com.jalvedor.monstercapture.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CaptureEvents {
  private CaptureEvents() {}

  @SubscribeEvent
  public static void onCaptureOrbPickup(EntityItemPickupEvent event) {
    // A player who already holds a ball leaves a second one on the ground.
    if (isCaptureOrbStack(event.getItem().m_32055_()) && hasCaptureOrb(event.getEntity())) {
      event.setCanceled(true);
    }
  }

  /**
   * Scans the three inventory lists first and then the open menu's m_142621_ stack; a null player
   * counts as holding none.
   */
  public static boolean hasCaptureOrb(Player player) {
    if (player == null) {
      return false;
    }
    Inventory inventory = player.m_150109_();
    if (containsCaptureOrb(inventory.f_35974_)
      || containsCaptureOrb(inventory.f_35975_)
      || containsCaptureOrb(inventory.f_35976_)) {
      return true;
    }
    AbstractContainerMenu menu = player.f_36096_;
    return menu != null && isCaptureOrbStack(menu.m_142621_());
  }

  /**
   * Null or empty stacks never match, so callers can pass any slot contents directly.
   */
  public static boolean isCaptureOrbStack(ItemStack stack) {
    return stack != null && !stack.m_41619_() && stack.m_150930_(ModItems.MONSTER_CAPTURE_BALL.get());
  }

  private static boolean containsCaptureOrb(Iterable<ItemStack> stacks) {
    for (ItemStack stack : stacks) {
      if (isCaptureOrbStack(stack)) {
        return true;
      }
    }
    return false;
  }

  @SubscribeEvent
  public static void onAttackEntity(AttackEntityEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer owner)) {
      return;
    }
    if (owner.m_21205_().m_41720_() != ModItems.MONSTER_CAPTURE_BALL.get()) {
      return;
    }
    // Cancels before the target is checked, so swinging the ball never deals normal damage, even
    // when the capture itself is rejected.
    event.setCanceled(true);
    if (!(event.getTarget() instanceof LivingEntity target) || target instanceof Player || !target.m_6084_()) {
      return;
    }
    float maxHealth = target.m_21233_();
    // A non-positive max health would make the 10% threshold meaningless, so such targets are
    // skipped.
    if (maxHealth <= 0.0F) {
      return;
    }
    // Captures only at 10% health or less, or at 1 or less.
    if (target.m_21223_() > maxHealth * 0.1F && target.m_21223_() > 1.0001F) {
      // For example, with max 20 the limit is 2.0, so 2.5 is rejected; with max 6 the limit is
      // 0.6, but health 1.0 still passes through the second clause, and 1.0001 lets float error at
      // exactly 1 pass too.
      return;
    }
    CompoundTag data = target.getPersistentData();
    // A stored flag or any non-empty owner string marks a mob that is already captured, so it
    // cannot be captured a second time.
    if (data.m_128471_(CaptureTags.STORED) || !data.m_128461_(CaptureTags.OWNER).isEmpty()) {
      return;
    }
    int maxCaptured = CaptureGameRules.getMaxCapturedMonsters(owner.m_9236_());
    // Capture is refused once the count reaches the cap, so a rule value of 0 blocks every
    // capture.
    if (CaptureRepository.count(owner) >= maxCaptured) {
      owner.m_5661_(Component.m_237110_(
        "monster_capture.message.full",
        CaptureRepository.count(owner),
        maxCaptured
      ), true);
      return;
    }
    CaptureService.capture(owner, target);
  }
}
