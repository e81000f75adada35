/*
 * Keeps the set of entity UUIDs the client draws as active allies; it is updated from
 * AllyVisualSyncPacket and read by the render layers. A full-sync packet clears the set first, so
 * afterwards the set holds exactly that packet's ids when it is active, or nothing when it is not.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.AllyVisualSyncPacket;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ClientAllyVisuals {
    /**
     * Shared static state in a plain HashSet with no synchronisation.
     */
    private static final Set<UUID> ACTIVE_ALLIES = new HashSet<>();

    private ClientAllyVisuals() {
    }

    public static void apply(AllyVisualSyncPacket packet) {
        if (packet.fullSync()) {
            ACTIVE_ALLIES.clear();
        }

        if (packet.active()) {
            // Adding ids that are already present has no effect, since the set ignores duplicates.
            ACTIVE_ALLIES.addAll(packet.entityIds());
        } else {
            ACTIVE_ALLIES.removeAll(packet.entityIds());
        }
    }

    public static boolean isActiveAlly(UUID entityId) {
        return ACTIVE_ALLIES.contains(entityId);
    }
}
