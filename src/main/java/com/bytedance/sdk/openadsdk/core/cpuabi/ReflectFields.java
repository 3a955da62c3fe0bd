/*
 * Reads object fields by name through reflection, caching each Field once it is found. findField
 * looks for the field in the class and then in each superclass, makes the field accessible and
 * caches the first match. getFieldValueByName runs that lookup on the target's runtime class and
 * reads the value, returning null when no field is found.
 */
package com.bytedance.sdk.openadsdk.core.cpuabi;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ReflectFields {

    /**
     * Shared by all threads; every access is synchronized on the map itself.
     */
    private static Map<String, Field> fieldCache = new HashMap<>();

    /**
     * The key joins the class's toString with the field name, so the same name in different
     * classes gets separate entries.
     */
    private static String cacheKey(Class<?> clazz, String fieldName) {
        StringBuilder sb = new StringBuilder();
        sb.append(clazz.toString());
        sb.append(decrypt_string.decrypt(new int[]{47409, 18}));
        sb.append(fieldName);
        return sb.toString();
    }

    public static Field findField(Class<?> clazz, String name) {
        Field field = null;
        String fieldKey = cacheKey(clazz, name);
        // Only the map access is locked, so two threads may both search and both store an equal
        // Field.
        synchronized (fieldCache) {
            field = fieldCache.get(fieldKey);
        }
        if (field != null) {
            if (!field.isAccessible()) field.setAccessible(true);
            return field;
        }
        // The walk ends when getSuperclass returns null. Misses are not cached, so each repeated
        // miss repeats the walk.
        for (Class<?> cls = clazz; cls != null; cls = cls.getSuperclass()) {
            try {
                field = cls.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                synchronized (fieldCache) {
                    fieldCache.put(fieldKey, field);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // ignore and search next
            }
        }
        return null;

    }

    public static Object getFieldValue(Field field, Object target) throws IllegalAccessException {
        if (!field.isAccessible()) field.setAccessible(true);
        return field.get(target);
    }

    /**
     * The target must be non-null, since its getClass call selects the class.
     */
    public static Object getFieldValueByName(Object target, String fieldName) throws IllegalAccessException {
        Field field = ReflectFields.findField(target.getClass(), fieldName);
        if (field != null) {
            return getFieldValue(field, target);
        }
        return null;
    }
}
