// Stand-in for the host class com.mojang.blaze3d.vertex.PoseStack: TODO
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
