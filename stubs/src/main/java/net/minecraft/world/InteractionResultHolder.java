// Stand-in for Minecraft's InteractionResultHolder: the outcome of using an item and the stack left; not the real game.
package net.minecraft.world;

public final class InteractionResultHolder<T> {
    private final T object;

    private InteractionResultHolder(T object) {
        this.object = object;
    }

    /** A success on either side, holding the stack left in the hand. */
    public static <T> InteractionResultHolder<T> m_19090_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(object);
    }

    public T m_19095_() {
        return object;
    }
}
