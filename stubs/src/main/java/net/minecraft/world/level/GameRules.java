// Stand-in for the host class net.minecraft.world.level.GameRules: TODO
package net.minecraft.world.level;

public class GameRules {
    public static class BooleanValue {}
    public static enum Category {}
    public static class IntegerValue {}
    public static class Key<T> {}
}
