// Stand-in for the host class net.minecraftforge.common.util.ITeleporter: TODO
package net.minecraftforge.common.util;

public interface ITeleporter {
}
