/*
 * Sets the annotated fields of an action object by reflection. inject walks the class and each
 * superclass up to Object, keyOf picks each field's key, and convert turns the map's value into
 * something the field can hold. Fields without either annotation are never touched.
 */
package com.bytedance.sdk.component.flow.core;

import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.inject.annotation.InjectField;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Fills an action's InjectParam and InjectField fields from a map: a value of the field's type is
 * set, a missing or mismatched one resets the field to its default, so no value of an earlier run
 * stays behind.
 */
public final class ParamInjector {
    private ParamInjector() {
    }

    public static void inject(Object target, Map<String, Object> values) {
        if (target == null) {
            return;
        }
        // Superclass fields are covered too, because getDeclaredFields lists only one class's own
        // fields.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                String key = keyOf(field);
                if (key == null) {
                    continue;
                }
                // With a null map every keyed field misses, so every one of them is reset.
                Object value = values == null ? null : values.get(key);
                try {
                    // A field that cannot be set, such as a static final one, is skipped with its
                    // old value, and the remaining fields are still filled.
                    field.setAccessible(true);
                    field.set(target, convert(field.getType(), value));
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static String keyOf(Field field) {
        // When a field has both annotations, the InjectParam key is used.
        InjectParam param = field.getAnnotation(InjectParam.class);
        if (param != null) {
            return param.key();
        }
        InjectField injectField = field.getAnnotation(InjectField.class);
        return injectField == null ? null : injectField.name();
    }

    private static Object convert(Class<?> type, Object value) {
        if (type.isPrimitive()) {
            if (type == boolean.class) {
                // Any value that is not a Boolean is parsed from its text, so null or 1 gives
                // false and "TRUE" gives true.
                return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
            }
            // Numbers are narrowed the Java way, so a Long 300 put into a byte field gives 44.
            if (value instanceof Number) {
                Number number = (Number) value;
                if (type == int.class) return number.intValue();
                if (type == long.class) return number.longValue();
                if (type == float.class) return number.floatValue();
                if (type == double.class) return number.doubleValue();
                if (type == short.class) return number.shortValue();
                if (type == byte.class) return number.byteValue();
            }
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            if (type == short.class) return (short) 0;
            if (type == byte.class) return (byte) 0;
            return '\0';
        }
        // Reference fields get no unboxing or widening, so an Integer meant for a Long field gives
        // null.
        return type.isInstance(value) ? value : null;
    }
}
