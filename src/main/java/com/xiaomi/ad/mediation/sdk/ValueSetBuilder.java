package com.xiaomi.ad.mediation.sdk;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builds an immutable {@link ValueSet} of int-keyed values:
 * {@code ValueSetBuilder.create().put(key, value)...build()}; the same builder as {@link b}.
 */
public final class ValueSetBuilder {
    private final b values = b.a();

    private ValueSetBuilder() {
    }

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    /** The same, for a set of about that many values. */
    public static ValueSetBuilder create(int size) {
        return new ValueSetBuilder();
    }

    public ValueSetBuilder put(int key, Object value) {
        values.a(key, value);
        return this;
    }

    public ValueSetBuilder add(int key, Object value) {
        return put(key, value);
    }

    public ValueSet build() {
        return values.b();
    }
}
