// Stand-in for the host class com.mojang.blaze3d.platform.NativeImage: TODO
package com.mojang.blaze3d.platform;

public class NativeImage {
}
