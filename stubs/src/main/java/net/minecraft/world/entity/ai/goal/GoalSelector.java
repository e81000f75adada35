// Stand-in for Minecraft's GoalSelector: runs a mob's goals by priority, one goal per control flag; not the real game.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each tick: running goals that cannot continue stop; idle goals whose flags no running goal of the same or a better
 * (lower) priority holds may start (stopping worse goals that share a flag); running goals tick.
 */
public class GoalSelector {
    private static final class Entry {
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<Entry> entries = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }


    public void tick() {
        for (Entry e : entries) if (e.running && !e.goal.m_8045_()) stop(e);
        for (Entry e : entries) {
            if (e.running || entries.stream().anyMatch(o -> o.running && o.priority <= e.priority && conflicts(o, e)) || !e.goal.m_8036_()) continue;
            for (Entry o : entries) if (o.running && conflicts(o, e)) stop(o);
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : entries) if (e.running) e.goal.m_8037_();
    }

    private static boolean conflicts(Entry a, Entry b) { return !Collections.disjoint(a.goal.getFlags(), b.goal.getFlags()); }

    private static void stop(Entry e) { e.running = false; e.goal.m_8041_(); }
}
