/*
 * Defines a message type on zzhk that holds one nested zzki in zze, with bit 1 of zzd marking it
 * as set. The default instance is registered at class load, and zzc returns a builder from it. The
 * setter is the only place in this class that writes zze.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzlq extends zzhk implements zzin {
    int zzd;
    zzki zze;

    private zzlq() {
    }

    private static final zzlq zzb;

    static {
        zzb = new zzlq();
        zzhk.zzx(zzlq.class, zzb);
    }

    static zzlq zzB() {
        return zzb;
    }

    // Sets the nested message and marks its presence bit.
    static void access$14700(zzlq message, zzki value) {
        // A null value throws here, leaving zze and zzd unchanged.
        value.getClass();
        message.zze = value;
        // The bit is set only after a non-null value has been stored.
        message.zzd |= 1;
    }

    public static zzlo zzc() {
        // The builder comes from the default instance through zzm and is cast to zzlo.
        return (zzlo) zzb.zzm();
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
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{20938,176,176,174}),
                                decrypt_string.decrypt(new int[]{53781,111,111,112}),
                        };
                String info = decrypt_string.decrypt(new int[]{35110,34,39,38,39,39,39,39,38,38,38,39,104751,38});
                // zzu pairs the two field entries with info by position.
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzlq();
            }

            case 4: {
                return new zzlo(null);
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
