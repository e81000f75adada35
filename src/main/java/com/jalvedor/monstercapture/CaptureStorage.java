/*
 * Gives each player a fixed square cell in the storage level, picked from a hash of the player's
 * UUID, and maps capture slots to block positions inside it; keepPlayerCellLoaded calls the
 * storage level's chunk method with true for each chunk under the cell, and get and isStorage
 * resolve and recognise that level.
 */
package com.jalvedor.monstercapture;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class CaptureStorage {

    public static final ResourceKey<Level> LEVEL = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation(MonsterCapture.MOD_ID, "storage")
    );

    /**
     * Cells are 48 blocks on a side; the mask keeps 16 bits, giving 65536 cells along each axis.
     */
    private static final int CELL_SIZE = 48;
    private static final int CELL_MASK = 0xFFFF;

    private CaptureStorage() {
    }

    public static ServerLevel get(MinecraftServer server) {
        return server == null ? null : server.m_129880_(LEVEL);
    }

    public static boolean isStorage(ServerLevel level) {
        return level != null && LEVEL.equals(level.m_46472_());
    }

    public static void keepPlayerCellLoaded(ServerPlayer player) {
        if (player == null || player.m_20194_() == null) {
            return;
        }

        ServerLevel storage = get(player.m_20194_());
        if (storage == null) {
            return;
        }

        Cell cell = cellFor(player.m_20148_());
        // The range runs from 2 blocks before the cell to 36 blocks into it; a base of 96 gives
        // chunks 5 to 8.
        int minX = Math.floorDiv(cell.baseX() - 2, 16);
        int maxX = Math.floorDiv(cell.baseX() + CELL_SIZE - 12, 16);
        int minZ = Math.floorDiv(cell.baseZ() - 2, 16);
        int maxZ = Math.floorDiv(cell.baseZ() + CELL_SIZE - 12, 16);

        for (int chunkX = minX; chunkX <= maxX; chunkX++) {
            for (int chunkZ = minZ; chunkZ <= maxZ; chunkZ++) {
                storage.m_8602_(chunkX, chunkZ, true);
            }
        }
    }

    /**
     * Slot 23 lands at column 3 of row 2: x is base + 11, z is base + 8, y is 4.
     */
    public static BlockPos position(ServerPlayer owner, int slot) {
        Cell cell = cellFor(owner.m_20148_());
        // Slots are laid out in rows of ten, three blocks apart.
        return new BlockPos(
                cell.baseX() + 2 + (slot % 10) * 3,
                4,
                cell.baseZ() + 2 + (slot / 10) * 3
        );
    }

    /**
     * Each axis uses its own mixed UUID half, so bases range from 0 to 3,145,680; two UUIDs may
     * share a cell.
     */
    private static Cell cellFor(UUID uuid) {
        long xHash = mix(uuid.getMostSignificantBits());
        long zHash = mix(uuid.getLeastSignificantBits());
        int cellX = (int) (xHash & CELL_MASK);
        int cellZ = (int) (zHash & CELL_MASK);
        return new Cell(cellX * CELL_SIZE, cellZ * CELL_SIZE);
    }

    // SplitMix64 finalizer, spreads the UUID bits before picking a cell.
    private static long mix(long value) {
        value ^= value >>> 30;
        value *= 0xbf58476d1ce4e5b9L;
        value ^= value >>> 27;
        value *= 0x94d049bb133111ebL;
        value ^= value >>> 31;
        return value;
    }

    private record Cell(int baseX, int baseZ) {
    }
}
