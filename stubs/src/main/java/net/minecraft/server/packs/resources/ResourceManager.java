// Stand-in for the host class net.minecraft.server.packs.resources.ResourceManager: TODO
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
