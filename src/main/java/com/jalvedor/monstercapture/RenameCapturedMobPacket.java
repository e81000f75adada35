/*
 * Request from a player to rename a captured mob, identified by UUID. encode and decode must write
 * and read the UUID and then the name in the same order, with the same 32 limit. handle defers the
 * rename to the main thread through enqueueWork and marks the packet handled at once.
 */
package com.jalvedor.monstercapture;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RenameCapturedMobPacket(UUID entityId, String name) {
    public static void encode(RenameCapturedMobPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.entityId);
        buffer.m_130072_(packet.name, 32);
    }

    public static RenameCapturedMobPacket decode(FriendlyByteBuf buffer) {
        return new RenameCapturedMobPacket(buffer.m_130259_(), buffer.m_130136_(32));
    }

    public static void handle(RenameCapturedMobPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Without a sending player there is no one to pass to CaptureService.rename, so the
            // rename is dropped.
            if (sender != null) {
                CaptureService.rename(sender, packet.entityId, packet.name);
            }
        });
        context.setPacketHandled(true);
    }
}
