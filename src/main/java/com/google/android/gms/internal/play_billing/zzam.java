/*
 * Turns an IBinder into a zzan. It returns null for null and the binder's own local zzan when
 * queryLocalInterface finds one for the descriptor. Otherwise it returns a new zzal proxy that
 * marshals calls across the binder.
 */
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;
import android.os.IInterface;

import com.common.decrypt_string;

public abstract class zzam extends zzar implements zzan {
    public static zzan zzu(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{
                23380, 55, 59, 57, 122, 53, 58, 48, 38, 59, 61, 48, 122, 34, 49, 58, 48, 61, 58, 51, 122, 54, 61, 56, 56, 61, 58, 51,
                122, 29, 29, 58, 21, 36, 36, 22, 61, 56, 56, 61, 58, 51, 7, 49, 38, 34, 61, 55, 49,
        }));
        // A local object that is not a zzan is not cast; it also gets the proxy.
        if (localInterface instanceof zzan) {
            return (zzan) localInterface;
        }
        return new zzal(binder);
    }

    protected zzam() {
        super(null);
    }
}
