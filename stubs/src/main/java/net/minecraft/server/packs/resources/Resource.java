// Stand-in for the host class net.minecraft.server.packs.resources.Resource: TODO
package net.minecraft.server.packs.resources;

public class Resource {
}
