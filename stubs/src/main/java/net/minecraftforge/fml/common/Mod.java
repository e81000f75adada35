// Stand-in for the host class net.minecraftforge.fml.common.Mod: TODO
package net.minecraftforge.fml.common;

public @interface Mod {
    String value();
    @interface EventBusSubscriber {}
}
