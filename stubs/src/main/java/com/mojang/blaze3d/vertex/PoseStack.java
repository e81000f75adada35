// Stand-in for Minecraft's PoseStack: passed through renderers; no transforms are tracked.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
