// Stand-in for Minecraft's ServerPlayer: the connection-less player on the server (its level, advancements, dimension change); not the real game.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Keeps its own advancement progress and changes dimension by leaving its level and rejoining the
 * destination at the teleporter's position, without the respawn and position packets the game's
 * class sends.
 */
public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(ServerLevel level, UUID id, String name) { super(level, id, name); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public PlayerAdvancements m_8960_() { return advancements; }

    /** The player itself moves (it is not re-created): travel event, teleporter placement, join, PlayerChangedDimensionEvent. */
    @Override
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this))) return null;
        ServerLevel from = m_284548_();
        PortalInfo info = teleporter.getPortalInfo(this, destination, d -> new PortalInfo(m_20182_(), Vec3.f_82478_, m_146908_(), m_146909_()));
        if (info == null) return null;
        from.removeEntity(this);
        Entity placed = teleporter.placeEntity(this, from, destination, info.yRot(), spawnPortal -> {
            m_7678_(info.pos().f_82479_, info.pos().f_82480_, info.pos().f_82481_, info.yRot(), info.xRot());
            m_20256_(info.speed());
            destination.m_7967_(this);
            return this;
        });
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        return placed;
    }
}
