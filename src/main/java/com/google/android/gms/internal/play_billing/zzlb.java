/*
 * Defines a message type on zzhk that holds a single enum value in zze. Bit 1 of zzd records that
 * the value was set. A default instance is registered at class load, and zzc returns a builder
 * from it. The setter below is the only place in this class that writes zze.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzlb extends zzhk implements zzin {
    int zzd;
    int zze;

    private zzlb() {
    }

    private static final zzlb zzb;

    static {
        zzb = new zzlb();
        zzhk.zzx(zzlb.class, zzb);
    }

    static zzlb zzB() {
        return zzb;
    }

    // Stores the enum number (one-based input) and marks its presence bit.
    static void access$14700(zzlb message, int value) {
        // The input is one-based, so 1 becomes 0 and 4 becomes 3.
        message.zze = value - 1;
        // Bit 1 is the only presence bit this class uses.
        message.zzd |= 1;
    }

    public static zzky zzc() {
        return (zzky) zzb.zzm();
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
                // The zzhm from zzkz is placed in objects after the two field entries.
                zzhm struct = zzkz.zza;
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{18400,154,154,132}),
                                decrypt_string.decrypt(new int[]{54083,57,57,38}),
                                struct,
                        };
                String info = decrypt_string.decrypt(new int[]{17391,235,238,239,238,238,238,238,239,239,239,238,89059,239});
                // zzu reads info and objects together against the default instance zzb.
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzlb();
            }

            case 4: {
                return new zzky(null);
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
