// Stand-in for the host class com.mojang.blaze3d.vertex.VertexConsumer: TODO
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
