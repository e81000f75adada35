/*
 * Shows a player's captures in a six-row chest menu. The slots only display items and never hand
 * them out. Each rebuild clears the server-side display container and refills it from
 * CaptureRepository. It shows ten entries per page, two per row across the first five rows, each
 * as four cells: mob label, summon or recall, info and delete. Column 4 stays empty, and the
 * controls sit in slots 48..53. Every slot click is intercepted: entry cells go to
 * handleEntryClick, control cells change the page or call CaptureService, and then the display is
 * rebuilt and changes are broadcast.
 */
package com.jalvedor.monstercapture;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CaptureMenu extends ChestMenu {
  public static final int ROWS = 6;
  public static final int SLOTS = ROWS * 9;

  private static final int PAGE_SIZE = 10;
  private static final int ENTRY_START = 0;
  private static final int CONTROL_START = 48;

  public static final String DISPLAY_ENTITY_ID_TAG = "monster_capture_entity_id";

  private final SimpleContainer display;
  private int page;
  private int pageCount = 1;

  /**
   * The display is only filled for a server-side ServerPlayer; other constructions start with an
   * empty container.
   */
  public CaptureMenu(int id, Inventory inventory) {
    this(id, inventory, new SimpleContainer(SLOTS), 0);
  }

  private CaptureMenu(int id, Inventory inventory, SimpleContainer display, int page) {
    super(ModMenus.CAPTURE_MENU.get(), id, inventory, display, ROWS);
    this.display = display;
    this.page = page;
    if (!inventory.f_35978_.m_9236_().f_46443_ && inventory.f_35978_ instanceof ServerPlayer owner) {
      rebuild(owner);
    }
  }

  @Override
  public boolean m_6875_(Player player) {
    return player != null && player.m_6084_();
  }

  /**
   * Shift-clicking returns a constant stack without touching any slot, so nothing can be moved out
   * of the display.
   */
  @Override
  public ItemStack m_7648_(Player player, int index) {
    return ItemStack.f_41583_;
  }

  /**
   * The superclass click handling is never called, so display items cannot be picked up; throw
   * clicks and slot ids outside the 54 menu slots are ignored.
   */
  @Override
  public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
    if (!(player instanceof ServerPlayer owner) || clickType == ClickType.THROW) {
      return;
    }
    if (slotId < 0 || slotId >= SLOTS) {
      return;
    }
    if (slotId < CONTROL_START) {
      handleEntryClick(owner, slotId);
      rebuild(owner);
      m_38946_();
      return;
    }
    switch (slotId) {
      case CONTROL_START -> {
        if (page > 0) {
          page--;
        }
        rebuild(owner);
      }
      case CONTROL_START + 2 -> {
        if (page + 1 < pageCount) {
          page++;
        }
        rebuild(owner);
      }
      case CONTROL_START + 3 -> {
        CaptureService.recallAll(owner);
        rebuild(owner);
      }
      case CONTROL_START + 4 -> rebuild(owner);
      case CONTROL_START + 5 -> owner.m_6915_();
      default -> {
      }
    }
    m_38946_();
  }

  /**
   * Maps a cell to an entry and an action. For example, slot 24 gives row 2 and column 6, so group
   * 1 and action 1, which is entry 5 of the page; column 0 or 5 (action 0) is the label and does
   * nothing.
   */
  private void handleEntryClick(ServerPlayer owner, int slotId) {
    if (slotId < ENTRY_START || slotId >= CONTROL_START) {
      return;
    }
    int row = slotId / 9;
    int column = slotId % 9;
    int group;
    int action;
    if (column <= 3) {
      group = 0;
      action = column;
    } else if (column >= 5) {
      group = 1;
      action = column - 5;
    } else {
      return;
    }
    int entryIndex = row * 2 + group;
    // Cells not shown on the current page are ignored.
    if (entryIndex >= PAGE_SIZE) {
      return;
    }
    int index = page * PAGE_SIZE + entryIndex;
    List<CaptureRepository.Entry> entries = CaptureRepository.entries(owner);
    if (index < 0 || index >= entries.size()) {
      return;
    }
    CaptureRepository.Entry entry = entries.get(index);
    // Every action, delete included, needs the entity to be found as a LivingEntity; otherwise the
    // click is dropped.
    Entity entity = CaptureRepository.findById(owner, entry.entityId());
    if (!(entity instanceof LivingEntity living)) {
      return;
    }
    switch (action) {
      case 1 -> {
        // Stored entries are summoned by their storage slot, while summoned ones are recalled by
        // entity id.
        if (entry.stored()) {
          CaptureService.summon(owner, entry.slot());
        } else {
          CaptureService.recall(owner, entry.entityId());
        }
      }
      case 2 -> showInfo(owner, living, entry);
      case 3 -> CaptureService.remove(owner, entry.entityId());
      default -> {
      }
    }
  }

  private static void showInfo(ServerPlayer owner, LivingEntity entity, CaptureRepository.Entry entry) {
    String typeId = entity.m_6095_().m_204041_().m_205785_().m_135782_().toString();
    String state = entry.stored() ? "보관 중" : "소환 중";
    owner.m_5661_(Component.m_237113_(
      entry.name() + " | " + typeId + " | " + state + " | 체력: " + formatHealth(entity)),
      true);
  }

  /**
   * Skipped unless this menu is the owner's f_36096_, so a stale menu instance never rebuilds or
   * broadcasts.
   */
  public void refresh(ServerPlayer owner) {
    if (owner == null || owner.f_36096_ != this) {
      return;
    }
    rebuild(owner);
    m_38946_();
  }

  /**
   * Recomputes the page count by ceiling division with a minimum of 1, then pulls the current page
   * back into range. For example, with 21 entries there are 3 pages; if the list later shrinks to
   * 10 while on page index 2, the page becomes 0.
   */
  private void rebuild(ServerPlayer owner) {
    display.m_6211_();
    List<CaptureRepository.Entry> entries = CaptureRepository.entries(owner);
    pageCount = Math.max(1, (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    page = Math.min(page, pageCount - 1);
    int start = page * PAGE_SIZE;
    for (int i = 0; i < PAGE_SIZE && start + i < entries.size(); i++) {
      CaptureRepository.Entry entry = entries.get(start + i);
      int row = i / 2;
      int group = i % 2;
      int base = ENTRY_START + row * 9 + (group == 0 ? 0 : 5);
      String state = entry.stored() ? "보관 중" : "소환 중";
      Entity entity = CaptureRepository.findById(owner, entry.entityId());
      String health = entity instanceof LivingEntity living ? formatHealth(living) : "정보 없음";
      ItemStack mobDisplay = named(Items.f_42516_, entry.name() + " [" + state + "] | 체력: " + health);
      // Each label stack carries the entry's entity id under DISPLAY_ENTITY_ID_TAG, so the cell
      // can be tied back to its capture.
      mobDisplay.m_41784_().m_128362_(DISPLAY_ENTITY_ID_TAG, entry.entityId());
      display.m_6836_(base, mobDisplay);
      display.m_6836_(base + 1, named(entry.stored() ? Items.f_42584_ : Items.f_42522_, entry.stored() ? "소환" : "회수"));
      display.m_6836_(base + 2, named(Items.f_42516_, "정보"));
      display.m_6836_(base + 3, named(Items.f_42127_, "영구 삭제"));
    }

    display.m_6836_(CONTROL_START, named(Items.f_42412_, "이전 페이지"));
    display.m_6836_(CONTROL_START + 1, named(Items.f_42516_, "페이지 " + (page + 1) + " / " + pageCount
      + " | 포획 수 " + entries.size() + " / " + CaptureGameRules.getMaxCapturedMonsters(owner.m_9236_())));
    display.m_6836_(CONTROL_START + 2, named(Items.f_42412_, "다음 페이지"));
    display.m_6836_(CONTROL_START + 3, named(Items.f_42009_, "전체 회수"));
    display.m_6836_(CONTROL_START + 4, named(Items.f_42524_, "새로고침"));
    display.m_6836_(CONTROL_START + 5, named(Items.f_42127_, "닫기"));
  }

  /**
   * Locale.ROOT keeps the decimal point fixed, and negative values show as 0. For example, health
   * 7.5 of 20 renders as "7.5 / 20.0".
   */
  private static String formatHealth(LivingEntity entity) {
    return String.format(Locale.ROOT, "%.1f / %.1f", Math.max(0.0F, entity.m_21223_()), Math.max(0.0F, entity.m_21233_()));
  }

  private static ItemStack named(Item item, String name) {
    ItemStack stack = new ItemStack(item);
    stack.m_41714_(Component.m_237113_(name).m_130940_(ChatFormatting.WHITE));
    return stack;
  }

  /**
   * Empties the display before the superclass close logic runs, so the display stacks do not
   * outlive the menu.
   */
  @Override
  public void m_6877_(Player player) {
    display.m_6211_();
    super.m_6877_(player);
  }
}
