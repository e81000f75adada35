/*
 * Builds a player's capture list by scanning loaded entities in every server level for the
 * player's UUID in the OWNER tag and keying them by the SLOT tag, from 0 to 99. count and
 * nextFreeSlot are built on entries, so they see only entities that are loaded during the scan;
 * entries calls CaptureStorage.keepPlayerCellLoaded before scanning. findById, findStored and
 * isOwned match single entities against the same OWNER string.
 */
package com.jalvedor.monstercapture;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class CaptureRepository {
    public static final int MAX_CAPACITY = 100;

    private CaptureRepository() {
    }

    public static List<Entry> entries(ServerPlayer owner) {
        if (owner == null || owner.m_20194_() == null) {
            return List.of();
        }
        // Called before the scan begins.
        CaptureStorage.keepPlayerCellLoaded(owner);

        String ownerId = owner.m_20148_().toString();
        Map<Integer, Entry> bySlot = new HashMap<>();
        for (ServerLevel level : owner.m_20194_().m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof LivingEntity living)) {
                    continue;
                }
                CompoundTag tag = living.getPersistentData();
                if (!ownerId.equals(tag.m_128461_(CaptureTags.OWNER))) {
                    continue;
                }

                int slot = tag.m_128451_(CaptureTags.SLOT);
                // Slots outside 0 to 99 are left out of the list.
                if (slot < 0 || slot >= MAX_CAPACITY) {
                    continue;
                }

                // Without a stored display name, the custom name or else the type name is used.
                String displayName = tag.m_128461_(CaptureTags.DISPLAY_NAME);
                if (displayName.isEmpty()) {
                    displayName = displayName(living);
                }
                Entry candidate = new Entry(slot, displayName, tag.m_128471_(CaptureTags.STORED),
                        living.m_20148_(), tag.m_128454_(CaptureTags.ORDER));
                // An active (not stored) entity takes precedence over a stored one in the same slot.
                Entry previous = bySlot.get(slot);
                // When both candidates are stored, or both active, the one found first is kept.
                if (previous == null
                        || (previous.stored() && !candidate.stored())) {
                    bySlot.put(slot, candidate);
                }
            }
        }

        List<Entry> result = new ArrayList<>(bySlot.values());
        // Sorted by the ORDER tag, then by slot: ORDER 5 slot 2 comes before ORDER 5 slot 7.
        result.sort(Comparator.comparingLong(Entry::order).thenComparingInt(Entry::slot));
        return result;
    }

    public static int count(ServerPlayer owner) {
        return entries(owner).size();
    }

    /**
     * Returns the lowest unused slot, or -1 when all 100 are taken; for example, used slots {0, 1,
     * 3} give 2.
     */
    public static int nextFreeSlot(ServerPlayer owner) {
        Set<Integer> used = new HashSet<>();
        for (Entry entry : entries(owner)) {
            used.add(entry.slot());
        }
        for (int slot = 0; slot < MAX_CAPACITY; slot++) {
            if (!used.contains(slot)) {
                return slot;
            }
        }
        return -1;
    }

    public static Entity findById(ServerPlayer owner, UUID id) {
        if (owner == null || owner.m_20194_() == null || id == null) {
            return null;
        }
        String ownerId = owner.m_20148_().toString();
        for (ServerLevel level : owner.m_20194_().m_129785_()) {
            // An entity found in one level but owned by someone else is skipped, and the search
            // goes on in the next level.
            Entity entity = level.m_8791_(id);
            if (entity != null && ownerId.equals(entity.getPersistentData().m_128461_(CaptureTags.OWNER))) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Searches only the level given by CaptureStorage.get and requires STORED to be true; the
     * first match is returned.
     */
    public static LivingEntity findStored(ServerPlayer owner, int slot) {
        if (owner == null || owner.m_20194_() == null) {
            return null;
        }
        ServerLevel storage = CaptureStorage.get(owner.m_20194_());
        if (storage == null) {
            return null;
        }

        String ownerId = owner.m_20148_().toString();
        for (Entity entity : storage.m_8583_()) {
            if (!(entity instanceof LivingEntity living)) {
                continue;
            }
            CompoundTag tag = living.getPersistentData();
            if (ownerId.equals(tag.m_128461_(CaptureTags.OWNER))
                    && tag.m_128451_(CaptureTags.SLOT) == slot
                    && tag.m_128471_(CaptureTags.STORED)) {
                return living;
            }
        }
        return null;
    }

    public static boolean isOwned(ServerPlayer owner, Entity entity) {
        return owner != null
                && entity != null
                && owner.m_20148_().toString().equals(entity.getPersistentData().m_128461_(CaptureTags.OWNER));
    }

    public static String displayName(Entity entity) {
        if (entity == null) {
            // Used when there is no entity; otherwise the custom name is preferred over the
            // default name.
            return "Unknown";
        }
        Component custom = entity.m_7770_();
        return custom != null ? custom.getString() : entity.m_5446_().getString();
    }

    /**
     * order holds the ORDER tag and is the first sort key in entries.
     */
    public record Entry(int slot, String name, boolean stored, UUID entityId, long order) {
    }
}
