/*
 * Defines a small message type on zzhk with two boolean fields and a presence word in zzd; the
 * class has no setters. The default instance is created and registered once at class load, and zzd
 * answers the operation codes.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzkx extends zzhk implements zzin {
    private int zzd;
    private boolean zze;
    private boolean zzf;

    private zzkx() {
    }

    private static final zzkx zzb;

    static {
        zzb = new zzkx();
        zzhk.zzx(zzkx.class, zzb);
    }

    /**
     * zzb is final, so this returns the same default instance for the life of the class.
     */
    static zzkx zzc() {
        return zzb;
    }

    // Dispatches the message operations: initialization check, schema info, new instance,
    // new builder and default instance.
    @Override
    protected final Object zzd(int operationType, Object firstArg, Object secondArg) {
        switch (operationType - 1) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 2: {
                // Three field entries are supplied here, in the order they are paired with info.
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{1010,136,136,150}),
                                decrypt_string.decrypt(new int[]{31941,191,191,160}),
                                decrypt_string.decrypt(new int[]{63635,233,233,245}),
                        };
                String info = decrypt_string.decrypt(new int[]{58649,29,27,25,24,24,27,27,25,25,25,24,128286,25,27,128286,24});
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzkx();
            }

            case 4: {
                // The builder is constructed with a null argument.
                return new zzkv(null);
            }

            case 5: {
                return zzb;
            }

            default: {
                return null;
            }
        }
    }
}
