/*
 * Sets up the mod's Forge network channel, which accepts only peers that report protocol version
 * "1" in either direction, and sends AllyVisualSyncPacket messages telling clients which entities
 * are active allies. register hands out message ids in call order, so both sides must register the
 * same packets in the same order.
 */
package com.jalvedor.monstercapture;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class CaptureNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MonsterCapture.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented once per registration: RenameCapturedMobPacket gets 0 and AllyVisualSyncPacket
     * gets 1.
     */
    private static int packetId;

    private CaptureNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(packetId++, RenameCapturedMobPacket.class, RenameCapturedMobPacket::encode,
                RenameCapturedMobPacket::decode, RenameCapturedMobPacket::handle);
        // Only the ally packet is limited to server-to-client; the rename packet is registered
        // with no direction.
        CHANNEL.registerMessage(packetId++, AllyVisualSyncPacket.class, AllyVisualSyncPacket::encode,
                AllyVisualSyncPacket::decode, AllyVisualSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Sends one entity's state to one player, with false as the first argument, unlike the full
     * list that syncAllActiveAllies sends with true.
     */
    public static void syncAllyVisual(ServerPlayer player, UUID entityId, boolean active) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new AllyVisualSyncPacket(false, List.of(entityId), active));
    }

    public static void broadcastAllyVisual(MinecraftServer server, UUID entityId, boolean active) {
        // Goes to every connected player, not just the owner.
        AllyVisualSyncPacket packet = new AllyVisualSyncPacket(false, List.of(entityId), active);
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    public static void syncAllActiveAllies(ServerPlayer player) {
        List<UUID> activeAllies = new ArrayList<>();
        // Scans every loaded entity in every level and gathers allies of all owners, not only this
        // player's.
        for (ServerLevel level : player.m_20194_().m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof LivingEntity living
                        && !living.getPersistentData().m_128461_(CaptureTags.OWNER).isEmpty()
                        && !living.getPersistentData().m_128471_(CaptureTags.STORED)) {
                    activeAllies.add(living.m_20148_());
                }
            }
        }

        // The packet is sent even when the list is empty.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new AllyVisualSyncPacket(true, activeAllies, true));
    }
}
