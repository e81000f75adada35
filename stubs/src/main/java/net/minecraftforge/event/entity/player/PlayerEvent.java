// Stand-in for the host class net.minecraftforge.event.entity.player.PlayerEvent: TODO
package net.minecraftforge.event.entity.player;

public class PlayerEvent {
    public static class PlayerChangedDimensionEvent {}
    public static class PlayerLoggedInEvent {}
}
