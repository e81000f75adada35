// Stand-in for Forge's SimpleChannel: encodes, decodes and hands each packet to the other side's handler in this process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        registerMessage(index, type, encoder, decoder, handler, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byIndex.containsKey(index) || byType.containsKey(type)) throw new IllegalArgumentException(name + ": message " + index + " / " + type + " registered twice");
        Message<M> m = new Message<>(index, encoder, decoder, handler, direction);
        byType.put(type, m);
        byIndex.put(index, m);
    }

    /** From the client to the server, as the player this process's client is connected as. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = NetworkHooks.connectedServerPlayer();
        if (sender != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** From the server to the clients of the target; the one client here receives it when it is among them. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Player client = NetworkHooks.localPlayer();
        if (client != null && target.players().test(client.m_20148_())) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        // Forge writes the packet to the network connection and decodes and handles it when it
        // arrives on the other side; here it is encoded, decoded and handled inside the send call,
        // before that call returns.
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException(name + ": unregistered message " + message.getClass());
        if (m.direction().isPresent() && m.direction().get() != direction) throw new IllegalStateException(name + ": " + message.getClass().getSimpleName() + " may only travel " + m.direction().get());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(m.index());
        m.encoder().accept(message, buf);
        Message<M> received = (Message<M>) byIndex.get(buf.m_130242_());
        M decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }
}
