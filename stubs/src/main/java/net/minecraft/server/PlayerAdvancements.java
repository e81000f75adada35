// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has been awarded per advancement; not the real game.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;

public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> awarded = new HashMap<>();

    /** Grants one criterion; false if the advancement has no such criterion or it was already granted. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        return awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public Set<String> awarded(Advancement advancement) { return awarded.getOrDefault(advancement, Set.of()); }

    /** Done when every requirement group has at least one awarded criterion. */
    public boolean isDone(Advancement advancement) {
        Set<String> got = awarded(advancement);
        for (String[] group : advancement.requirements()) {
            boolean any = false;
            for (String c : group) any |= got.contains(c);
            if (!any) return false;
        }
        return true;
    }
}
