// Stand-in for Minecraft's Advancement: an id, its criterion names and requirement groups (the server reads them from data json); not the real game.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, List<String> criteria, String[][] requirements) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
        this.requirements = requirements;
    }

    public ResourceLocation id() { return id; }
    public List<String> criteria() { return criteria; }
    public String[][] requirements() { return requirements; }
    public String toString() { return id.toString(); }
}
