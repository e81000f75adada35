/*
 * Decides whether a rendered object, or a part linked to one through parent accessors, counts as
 * an active ally according to ClientAllyVisuals. registerRenderedEntity fills a bounded map from
 * UUID to instance. isActiveAllyOrAttached uses that map to turn a parent UUID back into an object
 * so its walk can continue. Every access to an entity goes through invokeAny, which calls public
 * no-argument methods by name and caches the lookup per class. A class lacking a method simply
 * yields null, with no error. The shared maps are touched inside synchronized methods on this
 * class.
 */
package com.jalvedor.monstercapture.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * Decides which rendered entities receive the ally tint/glow layers.
 *
 * <p>An entity qualifies when its own UUID is an active ally, or when a chain of
 * parent references/UUIDs (found reflectively) links it to one. Rendered entities
 * are remembered by UUID so parent UUIDs can be resolved back to instances.</p>
 */
public final class MultipartAllyVisuals {
    // Bounded; oldest entries are dropped first. Entries are also cleared
    // whenever the active client level object changes.
    private static final int MAX_TRACKED_ENTITIES = 8192;
    /**
     * The final true selects access order, so iteration starts at the least recently used entry. A
     * get during a parent walk also refreshes an entry and keeps it from being evicted.
     */
    private static final Map<UUID, Object> RENDERED_ENTITIES = new LinkedHashMap<>(256, 0.75F, true);
    /**
     * This is a per-class cache of method lookups. Optional.empty records a miss, so a missing
     * method is looked up only once per class.
     */
    private static final Map<Class<?>, Map<String, Optional<Method>>> ACCESSORS = new LinkedHashMap<>();
    /**
     * Caches, per class, whether any name in either parent list exists; false results are cached
     * too.
     */
    private static final Map<Class<?>, Boolean> HAS_PARENT_ACCESSORS = new LinkedHashMap<>();
    /**
     * The level last seen, compared by identity. It is null until the first entity that has a
     * level is registered.
     */
    private static Object trackedLevel;

    /**
     * Each of these may return either a parent object or a UUID. The walk uses the first one that
     * leads somewhere.
     */
    private static final String[] PARENT_ENTITY_ACCESSORS = {
            "getParent", "getParentEntity", "getParentMob", "getPartOwner",
            "getMainEntity", "getRootEntity"
    };
    private static final String[] PARENT_UUID_ACCESSORS = {
            "getParentId", "getParentUUID", "getParentUuid", "getPartOwnerUUID",
            "getRootEntityUUID"
    };

    private MultipartAllyVisuals() {
    }

    public static synchronized void registerRenderedEntity(Object entity) {
        if (entity == null) {
            return;
        }
        // A null level leaves the map alone. A different level object empties it, so instances
        // from the previous level are never resolved as parents.
        Object level = invokeAny(entity, "level", "m_9236_");
        if (level != null && level != trackedLevel) {
            RENDERED_ENTITIES.clear();
            trackedLevel = level;
        }
        UUID uuid = entityUuid(entity);
        // Objects without a UUID cannot be found as parents, so they are not stored.
        if (uuid == null) {
            return;
        }
        RENDERED_ENTITIES.put(uuid, entity);
        // One put adds at most one entry, so with 8193 entries this loop removes exactly one, the
        // least recently used key.
        while (RENDERED_ENTITIES.size() > MAX_TRACKED_ENTITIES) {
            UUID eldest = RENDERED_ENTITIES.keySet().iterator().next();
            RENDERED_ENTITIES.remove(eldest);
        }
    }

    /**
     * A null entity or an object without a UUID gives false, because entityUuid returns null for
     * them.
     */
    public static boolean isDirectActiveAlly(Object entity) {
        UUID uuid = entityUuid(entity);
        return uuid != null && ClientAllyVisuals.isActiveAlly(uuid);
    }

    /**
     * Returns true only for the captured entity or a real child linked to it via
     * a parent UUID/reference.
     */
    public static synchronized boolean isActiveAllyOrAttached(Object entity) {
        if (entity == null) {
            return false;
        }
        UUID ownUuid = entityUuid(entity);
        if (ownUuid != null && ClientAllyVisuals.isActiveAlly(ownUuid)) {
            return true;
        }

        // The walk stops when a UUID repeats. For example, if A's parent is B and B's parent is A,
        // the second visit to A returns false. The depth cap of 32 also ends chains made of
        // objects without UUIDs.
        Set<UUID> seen = new HashSet<>();
        Object current = entity;
        for (int depth = 0; current != null && depth < 32; depth++) {
            UUID currentUuid = entityUuid(current);
            if (currentUuid != null) {
                if (ClientAllyVisuals.isActiveAlly(currentUuid)) {
                    return true;
                }
                if (!seen.add(currentUuid)) {
                    return false;
                }
            }
            // A class with no known parent method ends the walk at once; the answer is cached per
            // class.
            if (!hasParentAccessors(current.getClass())) {
                return false;
            }

            Object next = null;
            for (String name : PARENT_ENTITY_ACCESSORS) {
                Object parent = invokeAny(current, name);
                // A UUID that is not in the map of rendered entities does not stop the search; the
                // next accessor name is tried.
                if (parent instanceof UUID parentUuid) {
                    if (ClientAllyVisuals.isActiveAlly(parentUuid)) {
                        return true;
                    }
                    Object rendered = RENDERED_ENTITIES.get(parentUuid);
                    if (rendered != null && rendered != current) {
                        next = rendered;
                        break;
                    }
                } else if (parent != null && parent != current) {
                    UUID parentUuid = entityUuid(parent);
                    if (parentUuid != null && ClientAllyVisuals.isActiveAlly(parentUuid)) {
                        return true;
                    }
                    next = parent;
                    break;
                }
            }
            if (next == null) {
                // UUID accessors are tried only when no entity accessor produced a next step.
                // asUuid also accepts an Optional that holds a UUID.
                for (String name : PARENT_UUID_ACCESSORS) {
                    UUID parentUuid = asUuid(invokeAny(current, name));
                    if (parentUuid == null) {
                        continue;
                    }
                    if (ClientAllyVisuals.isActiveAlly(parentUuid)) {
                        return true;
                    }
                    Object rendered = RENDERED_ENTITIES.get(parentUuid);
                    if (rendered != null && rendered != current) {
                        next = rendered;
                        break;
                    }
                }
            }
            // A parent that cannot be resolved to a rendered instance ends the walk as not allied.
            if (next == null) {
                return false;
            }
            current = next;
        }
        return false;
    }

    /**
     * Returns false only for a directly active ally that is a LivingEntity;
     * everything else still needs the primary tint.
     */
    public static boolean needsPrimaryTint(Object entity) {
        // Non-allies and parts that are only attached to an ally return true. A direct ally
        // returns false only if it is a LivingEntity. For example, a captured living mob gives
        // false, and a directly allied non-living object gives true.
        if (!isDirectActiveAlly(entity)) {
            return true;
        }
        try {
            // The lookup uses the entity's own class loader, with initialization turned off, and
            // it fails soft to true.
            return !Class.forName("net.minecraft.world.entity.LivingEntity", false,
                    entity.getClass().getClassLoader()).isInstance(entity);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return true;
        }
    }

    private static UUID entityUuid(Object entity) {
        // Tries both method names in order. The result counts only when it is a UUID; anything
        // else gives null.
        return invokeAny(entity, "m_20148_", "getUUID") instanceof UUID uuid ? uuid : null;
    }

    private static UUID asUuid(Object value) {
        if (value instanceof UUID uuid) {
            return uuid;
        }
        if (value instanceof Optional<?> optional && optional.orElse(null) instanceof UUID uuid) {
            return uuid;
        }
        return null;
    }

    /**
     * Returns the first non-null result among the named methods. A method that returns null or
     * throws lets the next name be tried.
     */
    private static Object invokeAny(Object target, String... names) {
        if (target == null) {
            return null;
        }
        for (String name : names) {
            Method method = accessor(target.getClass(), name);
            if (method == null || method.getParameterCount() != 0) {
                continue;
            }
            try {
                Object value = method.invoke(target);
                if (value != null) {
                    return value;
                }
            } catch (IllegalAccessException | InvocationTargetException | RuntimeException ignored) {
                // Compatibility probes must never disturb rendering.
            } catch (LinkageError ignored) {
                // A missing optional mod class must not crash a best-effort probe.
            }
        }
        return null;
    }

    /**
     * Both lists are scanned once per class. Later calls read only the cached Boolean.
     */
    private static synchronized boolean hasParentAccessors(Class<?> type) {
        Boolean cached = HAS_PARENT_ACCESSORS.get(type);
        if (cached != null) {
            return cached;
        }
        boolean found = false;
        for (String name : PARENT_ENTITY_ACCESSORS) {
            if (accessor(type, name) != null) {
                found = true;
                break;
            }
        }
        if (!found) {
            for (String name : PARENT_UUID_ACCESSORS) {
                if (accessor(type, name) != null) {
                    found = true;
                    break;
                }
            }
        }
        HAS_PARENT_ACCESSORS.put(type, found);
        return found;
    }

    private static synchronized Method accessor(Class<?> type, String name) {
        // getMethod with no parameter types finds only public methods, inherited ones included,
        // that take no arguments. The per-class map is created the first time a class is seen.
        Map<String, Optional<Method>> accessors = ACCESSORS.computeIfAbsent(type, ignored -> new LinkedHashMap<>());
        Optional<Method> cached = accessors.get(name);
        if (cached != null) {
            return cached.orElse(null);
        }
        Method found = null;
        try {
            found = type.getMethod(name);
        } catch (NoSuchMethodException ignored) {
        } catch (SecurityException ignored) {
        }
        accessors.put(name, Optional.ofNullable(found));
        return found;
    }
}
