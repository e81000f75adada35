/*
 * Forge event handlers for levels that CaptureStorage reports as storage levels. Spawn
 * finalization is cancelled there, so these levels get no spawns through that event. At the end of
 * each server tick, every storage level's entities are scanned and each living entity tagged
 * STORED that passes the m_6084_ check and is below max health gets a fixed fraction of its max
 * health.
 */
package com.jalvedor.monstercapture;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CaptureStorageEvents {
    /**
     * Each heal is max health / 2400, so an empty bar refills over 2400 ticks; for example, 20 max
     * health gives about 0.0083 per tick.
     */
    private static final float HEAL_PER_TICK_DIVISOR = 2400f;

    private CaptureStorageEvents() {}

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn spawn) {
        if (spawn.getLevel() instanceof ServerLevel level && CaptureStorage.isStorage(level)) {
            spawn.setSpawnCancelled(true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in two phases, and filtering to END makes the heal run once per
        // server tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        for (ServerLevel level : event.getServer().m_129785_()) {
            if (!CaptureStorage.isStorage(level)) {
                continue;
            }
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof LivingEntity living
                        && living.getPersistentData().m_128471_(CaptureTags.STORED)
                        && living.m_6084_()
                        && living.m_21223_() < living.m_21233_()) {
                    living.m_5634_(living.m_21233_() / HEAL_PER_TICK_DIVISOR);
                }
            }
        }
    }

}
