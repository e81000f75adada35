// Stand-in for Minecraft's Items: the vanilla items the mod uses as menu icons, registered in ForgeRegistries.ITEMS under their field names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_42009_ = register("f_42009_");
    public static final Item f_42127_ = register("f_42127_");
    public static final Item f_42412_ = register("f_42412_");
    public static final Item f_42516_ = register("f_42516_");
    public static final Item f_42522_ = register("f_42522_");
    public static final Item f_42524_ = register("f_42524_");
    public static final Item f_42584_ = register("f_42584_");

    private Items() {}

    private static Item register(String name) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), new Item(new Item.Properties()));
    }
}
