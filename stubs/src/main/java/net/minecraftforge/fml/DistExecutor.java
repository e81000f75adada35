// Stand-in for the host class net.minecraftforge.fml.DistExecutor: TODO
package net.minecraftforge.fml;

public class DistExecutor {
}
