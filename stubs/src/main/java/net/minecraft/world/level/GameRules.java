// Stand-in for Minecraft's GameRules: rules registered statically by key with a default; each GameRules (one per server) holds its own values; not the real game.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> RULES = new LinkedHashMap<>();
    private final Map<Key<?>, Value> values = new HashMap<>();

    public enum Category { MISC }

    public record Key<T extends Value>(String id, Category category) {}

    public record Type<T extends Value>(Supplier<T> factory) {}

    public abstract static class Value {}

    public static class IntegerValue extends Value {
        private int value;

        IntegerValue(int value) { this.value = value; }

        public static Type<IntegerValue> m_46312_(int def) { return new Type<>(() -> new IntegerValue(def)); }
        public int get() { return value; }
        /**
         * Takes no server and runs no change callback, unlike Minecraft's set(value, server),
         * which notifies the rule's listener.
         */
        public void set(int value) { this.value = value; }
    }

    public static class BooleanValue extends Value {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public static Type<BooleanValue> m_46250_(boolean def) { return new Type<>(() -> new BooleanValue(def)); }
        public boolean get() { return value; }
        /**
         * Like IntegerValue.set, it skips Minecraft's change callback.
         */
        public void set(boolean value) { this.value = value; }
    }

    public static <T extends Value> Key<T> m_46189_(String id, Category category, Type<T> type) {
        Key<T> key = new Key<>(id, category);
        RULES.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value> T getRule(Key<T> key) { return (T) values.computeIfAbsent(key, k -> RULES.get(k).factory().get()); }

    public int m_46215_(Key<IntegerValue> key) { return getRule(key).get(); }
    public boolean m_46207_(Key<BooleanValue> key) { return getRule(key).get(); }
}
