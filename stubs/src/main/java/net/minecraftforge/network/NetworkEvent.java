// Stand-in for Forge's NetworkEvent: only its Context, handed to packet handlers on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The sending player for packets that reach the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** This process has one main thread, so the work runs now. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Every packet here is handled where it arrives; nothing reads the mark. */
        public void setPacketHandled(boolean handled) {}
    }
}
