// Stand-in for Forge's NetworkRegistry: creates simple channels and checks that both sides accept the protocol.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        // One process plays both sides, so the connection handshake is the two checks on our own version.
        String v = version.get();
        if (!clientAccepted.test(v) || !serverAccepted.test(v)) throw new IllegalStateException("channel " + name + " refuses protocol " + v);
        return new SimpleChannel(name);
    }
}
