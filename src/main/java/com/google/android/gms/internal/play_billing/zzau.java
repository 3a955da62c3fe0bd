/*
 * Turns a raw IBinder into a zzav: a null binder yields null, and an object registered locally
 * under the descriptor string is returned as it is. Any other binder is wrapped in a new zzat.
 */
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;
import android.os.IInterface;

import com.common.decrypt_string;

public abstract class zzau extends zzar implements zzav {
    public static zzav zzc(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{783, 108, 96, 98, 33, 104, 96, 96, 104, 99, 106, 33, 110, 97, 107, 125, 96, 102, 107, 33, 110, 127, 127, 124, 33, 127, 99, 110, 118, 33, 109, 102, 99, 99, 102, 97, 104, 123, 106, 124, 123, 108, 96, 98, 127, 110, 97, 102, 96, 97, 33, 110, 102, 107, 99, 33, 70, 77, 102, 99, 99, 102, 97, 104, 64, 121, 106, 125, 125, 102, 107, 106, 92, 106, 125, 121, 102, 108, 106}));
        if (localInterface instanceof zzav) {
            return (zzav) localInterface;
        }
        return new zzat(binder);
    }

    protected zzau() {
        // Passes null to zzar instead of a descriptor string, unlike the constructors of zzao and
        // zzaw.
        super(null);
    }
}
