// Stand-in for the host class net.minecraft.world.level.portal.PortalInfo: TODO
package net.minecraft.world.level.portal;

public class PortalInfo {
}
