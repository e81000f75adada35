// Stand-in for Forge's PacketDistributor: picks which players' clients a server packet goes to.
package net.minecraftforge.network;

import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(id -> this != PLAYER || ((ServerPlayer) input.get()).m_20148_().equals(id));
    }

    public PacketTarget noArg() { return new PacketTarget(id -> true); }

    /** Tests a connected player's UUID: true when the packet goes to that player's client. */
    public record PacketTarget(Predicate<UUID> players) {}
}
