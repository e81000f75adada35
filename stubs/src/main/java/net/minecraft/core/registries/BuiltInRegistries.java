// Stand-in for Minecraft's BuiltInRegistries: the entity type registry (the vanilla types register themselves when EntityType loads); not the real game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<EntityType<?>> f_256780_ = new Registry<>(Registries.f_256939_);

    static {
        EntityType<?> vanillaTypesLoaded = EntityType.PLAYER;
    }
}
