// Stand-in for the host class com.mojang.blaze3d.vertex.VertexMultiConsumer: TODO
package com.mojang.blaze3d.vertex;

public class VertexMultiConsumer {
}
