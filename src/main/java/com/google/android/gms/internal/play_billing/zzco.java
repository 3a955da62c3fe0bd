/*
 * Read-only list that zzl shares as one empty instance, cast to any element type.
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

/** An immutable list. */
public abstract class zzco<E> extends AbstractList<E> {
    private static final zzco<Object> zza = new Fixed<>(new Object[0]);

    zzco() {
    }

    @SuppressWarnings("unchecked")
    public static <E> zzco<E> zzl() {
        // The unchecked cast holds because the shared list has no elements for get to return.
        return (zzco<E>) zza;
    }

    private static final class Fixed<E> extends zzco<E> {
        private final List<Object> items;

        Fixed(Object[] items) {
            // AbstractList's set, add and remove throw UnsupportedOperationException because Fixed
            // overrides none of them.
            this.items = Arrays.asList(items);
        }

        @SuppressWarnings("unchecked")
        @Override
        public E get(int index) {
            return (E) items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }
    }
}
