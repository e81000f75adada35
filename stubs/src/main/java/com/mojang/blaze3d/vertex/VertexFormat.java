// Stand-in for the host class com.mojang.blaze3d.vertex.VertexFormat: TODO
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public static enum Mode {}
}
