// Stand-in for Minecraft's ServerAdvancementManager: the advancements loaded from data/<ns>/advancements; not the real game.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements;

    ServerAdvancementManager(Map<ResourceLocation, Advancement> advancements) { this.advancements = advancements; }

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
