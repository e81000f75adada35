/*
 * Sends a set of entity UUIDs and an on/off flag from the server to the client and hands them to
 * ClientAllyVisuals. The fullSync flag travels with the list so the client can tell a full
 * snapshot from a partial update. encode and decode must read and write the fields in the same
 * order.
 */
package com.jalvedor.monstercapture;

import com.jalvedor.monstercapture.client.ClientAllyVisuals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record AllyVisualSyncPacket(boolean fullSync, List<UUID> entityIds, boolean active) {
    /**
     * The wire layout is fullSync, a count, that many UUIDs, then active; decode reads them back
     * in exactly this order, so reordering either side breaks every packet.
     */
    public static void encode(AllyVisualSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.fullSync());
        buffer.m_130130_(packet.entityIds().size());
        for (UUID entityId : packet.entityIds()) {
            buffer.m_130077_(entityId);
        }
        buffer.writeBoolean(packet.active());
    }

    public static AllyVisualSyncPacket decode(FriendlyByteBuf buffer) {
        boolean fullSync = buffer.readBoolean();
        int size = buffer.m_130242_();
        // The list is sized from the count read off the wire, so a count of 0 yields an empty list
        // and the loop never runs.
        List<UUID> entityIds = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entityIds.add(buffer.m_130259_());
        }
        return new AllyVisualSyncPacket(fullSync, entityIds, buffer.readBoolean());
    }

    public static void handle(AllyVisualSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork defers the call to the main game thread, and DistExecutor runs
        // ClientAllyVisuals.apply only on the client, so a dedicated server never touches that
        // client class.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientAllyVisuals.apply(packet)));
        context.setPacketHandled(true);
    }
}
