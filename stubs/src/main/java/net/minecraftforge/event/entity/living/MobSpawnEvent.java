// Stand-in for the host class net.minecraftforge.event.entity.living.MobSpawnEvent: TODO
package net.minecraftforge.event.entity.living;

public class MobSpawnEvent {
    public static class FinalizeSpawn {}
}
