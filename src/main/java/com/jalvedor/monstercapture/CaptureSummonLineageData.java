/*
 * Saved data that keeps the set of retired summon-node tokens, fetched from the server's data
 * storage under DATA_NAME and created empty when nothing is saved. Every token is parsed as a UUID
 * and turned back into a string before it is stored or looked up, so different spellings of one
 * UUID match. Malformed strings are dropped on load, ignored by retire and reported as not
 * retired. CaptureSummonTracker retires tokens here so that summons bound to a retired token can
 * be found dead even if they were unloaded when it was retired.
 */
package com.jalvedor.monstercapture;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class CaptureSummonLineageData extends SavedData {
    private static final String DATA_NAME = "monster_capture_summon_lineage";
    private static final String RETIRED_TOKENS = "RetiredTokens";

    /**
     * Holds only canonical lowercase UUID strings, because every insert goes through
     * UUID.fromString(...).toString().
     */
    private final Set<String> retiredTokens = new HashSet<>();

    public static CaptureSummonLineageData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                CaptureSummonLineageData::load,
                CaptureSummonLineageData::new,
                DATA_NAME);
    }

    public static CaptureSummonLineageData load(CompoundTag tag) {
        CaptureSummonLineageData data = new CaptureSummonLineageData();
        // 8 is the string tag type.
        ListTag list = tag.m_128437_(RETIRED_TOKENS, 8);
        for (int i = 0; i < list.size(); i++) {
            String value = list.m_128778_(i);
            try {
                // Re-stringifying normalizes the text, so an entry saved with uppercase hex still
                // matches a lowercase lookup.
                data.retiredTokens.add(UUID.fromString(value).toString());
            } catch (IllegalArgumentException ignored) {
                // Ignore malformed entries.
            }
        }
        return data;
    }

    public boolean isRetired(String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        try {
            // Null, empty and unparseable tokens all count as not retired, so callers need no
            // checks of their own.
            return this.retiredTokens.contains(UUID.fromString(token).toString());
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    public void retire(String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        try {
            String normalized = UUID.fromString(token).toString();
            // add returns false for a token already present, so m_77762_ runs only when the set
            // actually grows.
            if (this.retiredTokens.add(normalized)) {
                m_77762_();
            }
        } catch (IllegalArgumentException ignored) {
            // Ignore malformed tokens.
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (String token : this.retiredTokens) {
            list.add(StringTag.m_129297_(token));
        }
        tag.m_128365_(RETIRED_TOKENS, list);
        return tag;
    }
}
