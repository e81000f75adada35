/*
 * Decides whether an entity's own render pass should be kept for a render type that
 * CapturedAllyEmissiveRenderType.shouldTint accepts. The pass is kept only when its shader shard
 * is the very object stored in one of two static fields of CapturedAllyEmissiveRenderType. Those
 * fields are read once by reflection when this class loads.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.mixin.client.RenderTypeCompositeRenderTypeAccessor;
import com.jalvedor.monstercapture.mixin.client.RenderTypeCompositeStateAccessor;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class CapturedAllySecondaryPassRules {
    /**
     * Resolved reflectively at class load. If the field cannot be read, the value is null.
     */
    private static final RenderStateShard.ShaderStateShard EYES_SHADER = shaderField("EYES_SHADER");
    private static final RenderStateShard.ShaderStateShard ENTITY_TRANSLUCENT_EMISSIVE_SHADER = shaderField("ENTITY_TRANSLUCENT_EMISSIVE_SHADER");

    private CapturedAllySecondaryPassRules() {
    }

    public static boolean shouldKeepNativePass(RenderType renderType, ResourceLocation entityTexture) {
        // Render types that would not be tinted never keep a native pass here.
        if (!CapturedAllyEmissiveRenderType.shouldTint(renderType, entityTexture)) {
            return false;
        }

        RenderType.CompositeState state = ((RenderTypeCompositeRenderTypeAccessor) renderType).monsterCapture$getState();
        RenderStateShard.ShaderStateShard shader = ((RenderTypeCompositeStateAccessor) (Object) state).monsterCapture$getShaderState();
        // Compares by identity, so a shader shard that is equal but a separate instance does not
        // match.
        return shader == EYES_SHADER || shader == ENTITY_TRANSLUCENT_EMISSIVE_SHADER;
    }

    private static RenderStateShard.ShaderStateShard shaderField(String fieldName) {
        try {
            Field field = CapturedAllyEmissiveRenderType.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (RenderStateShard.ShaderStateShard) field.get(null);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            return null;
        }
    }
}
