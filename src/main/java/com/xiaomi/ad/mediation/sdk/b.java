/*
 * Builds ValueSets keyed by int. Values go into a private HashMap, and b() hands a copy of that
 * map to each Values object, so later puts never reach a set that was already built. a(ValueSet)
 * seeds a builder only from sets this class built; any other ValueSet gives an empty builder. The
 * typed getters are lenient: a missing key or a value of the wrong type gives null, 0 or false.
 */
package com.xiaomi.ad.mediation.sdk;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds an immutable {@link ValueSet} of int-keyed values: {@code b.a().a(key, value)...b()}.
 * {@link #a} is the empty set.
 */
public final class b {
    public static final ValueSet a = new Values(Collections.<Integer, Object>emptyMap());

    private final Map<Integer, Object> values = new HashMap<>();

    private b() {
    }

    public static b a() {
        return new b();
    }

    /** The same, for a set of about that many values. */
    public static b a(int size) {
        return new b();
    }

    /** The same, starting from the values of a set this class built. */
    public static b a(ValueSet base) {
        b builder = new b();
        if (base instanceof Values) {
            // The map can be read directly only for Values, the type that b() returns. putAll
            // copies the entries, so the base set stays unchanged.
            builder.values.putAll(((Values) base).map);
        }
        return builder;
    }

    public b a(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet b() {
        return new Values(new HashMap<>(values));
    }

    private static final class Values implements ValueSet {
        private final Map<Integer, Object> map;

        Values(Map<Integer, Object> map) {
            this.map = map;
        }

        @Override
        public <T> T objectValue(int key, Class<T> cls) {
            Object value = map.get(key);
            return cls != null && cls.isInstance(value) ? cls.cast(value) : null;
        }

        @Override
        public String stringValue(int key) {
            Object value = map.get(key);
            // Any stored object is turned into text, so an Integer 5 gives "5". Only a missing key
            // or a stored null gives null.
            return value == null ? null : String.valueOf(value);
        }

        @Override
        public int intValue(int key) {
            Object value = map.get(key);
            // Any Number is narrowed to int, so a stored 3.7 reads as 3. Any other value reads as
            // 0.
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        @Override
        public boolean booleanValue(int key) {
            Object value = map.get(key);
            return value instanceof Boolean && (Boolean) value;
        }

        @Override
        public <T> T arrayValue(int key, Class<T> arrayClass) {
            return objectValue(key, arrayClass);
        }

        @Override
        public boolean containsKey(int key) {
            return map.containsKey(key);
        }

        @Override
        public boolean isEmpty() {
            return map.isEmpty();
        }
    }
}
