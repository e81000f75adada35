/*
 * Zeroes attack-related int state on entities of two specific types. clear picks a branch by
 * comparing the entity's BuiltInRegistries ResourceLocation with two fixed ids. Each branch calls
 * the reflective helpers with member names that must exist on that entity's class or one of its
 * superclasses. Each helper stops quietly on a missing member, a type mismatch, refused access or
 * an exception, so an entity that lacks a member simply keeps that member's value.
 */
package com.jalvedor.monstercapture;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class CapturedEntityRenderStateReset {
    private static final ResourceLocation POSSESSED_PALADIN =
            new ResourceLocation("legendary_monsters", "posessed_paladin");
    private static final ResourceLocation CLAWDIAN = new ResourceLocation("cataclysm", "clawdian");

    private CapturedEntityRenderStateReset() {
    }

    public static void clear(LivingEntity entity) {
        if (entity == null) {
            return;
        }
        // Any id other than the two constants matches neither branch, so all other entities are
        // left untouched.
        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        if (POSSESSED_PALADIN.equals(entityId)) {
            clearPossessedPaladin(entity);
        } else if (CLAWDIAN.equals(entityId)) {
            clearClawdian(entity);
        }
    }

    private static void clearPossessedPaladin(LivingEntity entity) {
        // Each helper swallows its own failures, so a member missing here does not stop the
        // remaining resets.
        invokeIntMethod(entity, "setAttackState", 0);
        setIntField(entity, "attackTicks", 0);
        setIntField(entity, "attackDelayTicks", 0);
        setIntField(entity, "attackCooldown", 0);
        setIntField(entity, "customDeathTime", 0);
        setIntField(entity, "rayAmount", 0);
        setIntField(entity, "soulRaysCount", 0);
    }

    private static void clearClawdian(LivingEntity entity) {
        invokeIntMethod(entity, "setAttackState", 0);
        setIntField(entity, "attackTicks", 0);
    }

    private static void invokeIntMethod(Object instance, String methodName, int value) {
        // The search starts at the runtime class and moves upward, so a method declared privately
        // in a superclass is still found. Only a single primitive int parameter matches, so a
        // method taking Integer is skipped and the search moves on.
        Class<?> current = instance.getClass();
        while (current != null) {
            try {
                Method method = current.getDeclaredMethod(methodName, int.class);
                // If access is refused, the search ends rather than trying a declaration in a
                // superclass.
                if (!method.trySetAccessible()) {
                    return;
                }
                method.invoke(instance, value);
                return;
            } catch (NoSuchMethodException ignored) {
                current = current.getSuperclass();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return;
            }
        }
    }

    private static void setIntField(Object instance, String fieldName, int value) {
        Class<?> current = instance.getClass();
        while (current != null) {
            try {
                Field field = current.getDeclaredField(fieldName);
                // The first class that declares the name decides the outcome. If that field is not
                // exactly int (an Integer or long, for instance) or cannot be made accessible,
                // nothing is written and superclasses are not searched.
                if (field.getType() != int.class || !field.trySetAccessible()) {
                    return;
                }
                field.setInt(instance, value);
                return;
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            } catch (IllegalAccessException | RuntimeException ignored) {
                return;
            }
        }
    }
}
