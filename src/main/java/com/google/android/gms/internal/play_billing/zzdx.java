/*
 * Subclasses supply traversal only. These overrides are final, so no subclass can turn list
 * changes back on.
 */
package com.google.android.gms.internal.play_billing;

import java.util.ListIterator;

/** A list iterator that cannot change its list. */
abstract class zzdx implements ListIterator {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object o) {
        throw new UnsupportedOperationException();
    }
}
