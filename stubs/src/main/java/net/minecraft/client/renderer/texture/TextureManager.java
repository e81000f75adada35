// Stand-in for Minecraft's TextureManager: keeps registered textures by location; registering again replaces (and closes) the old one.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void m_118495_(ResourceLocation location, DynamicTexture texture) {
        DynamicTexture old = textures.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    public DynamicTexture get(ResourceLocation location) { return textures.get(location); }
}
