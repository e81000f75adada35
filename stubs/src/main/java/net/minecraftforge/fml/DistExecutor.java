// Stand-in for Forge's DistExecutor: runs side-only code when this process is on that side (it is the client).
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** The side this process runs as. */
    public static Dist side = Dist.CLIENT;

    private DistExecutor() {}

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == side) toRun.get().run();
    }
}
