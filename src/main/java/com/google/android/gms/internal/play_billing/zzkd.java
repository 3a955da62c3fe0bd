/*
 * Defines a message type on zzhk with a default instance registered at class load, a builder
 * factory and package-level setters. One payload, of type zzlb or zzlx, is held in zzf, and its
 * case number is kept in zze. An enum value is kept in zzg, and bit 1 of zzd marks it as set.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzkd extends zzhk implements zzin {
    int zzd;
    Object zzf;
    int zzg;
    /**
     * Zero means no payload is selected; the setters change it to 2 or 3.
     */
    int zze = 0;

    private zzkd() {
    }

    private static final zzkd zzb;

    static {
        zzb = new zzkd();
        // This runs once at class initialization, so zzB and zzc find zzb ready.
        zzhk.zzx(zzkd.class, zzb);
    }

    static zzkd zzB() {
        return zzb;
    }

    // Stores the payload and selects its oneof case.
    static void access$14700(zzkd message, zzlb value) {
        // A null value throws here, before zzf or zze change.
        value.getClass();
        // Both payload setters write zzf, so calling one after the other keeps only the last
        // payload and its case.
        message.zzf = value;
        message.zze = 2;
    }

    // Stores the payload and selects its oneof case.
    static void access$16600(zzkd message, zzlx value) {
        value.getClass();
        message.zzf = value;
        message.zze = 3;
    }

    // Stores the enum number (one-based input) and marks its presence bit.
    static void access$20400(zzkd message, int value) {
        // The input is one-based, so an input of 1 is stored as 0.
        message.zzg = value - 1;
        message.zzd |= 1;
    }

    public static zzkb zzc() {
        // The builder is obtained from the default instance through zzm and cast to zzkb.
        return (zzkb) zzb.zzm();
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
                zzhm struct = zzka.zza;
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{35132,70,70,90}),
                                decrypt_string.decrypt(new int[]{12123,33,33,62}),
                                decrypt_string.decrypt(new int[]{32897,251,251,229}),
                                decrypt_string.decrypt(new int[]{16421,95,95,66}),
                                struct,
                                zzlb.class,
                                zzlx.class,
                                zzlh.class,
                        };
                String info = decrypt_string.decrypt(new int[]{37880,252,252,249,249,249,252,252,248,248,248,249,101364,248,250,196,248,251,196,248,252,196,248});
                // The objects are read by position together with info, so their order is tied to
                // it.
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzkd();
            }

            case 4: {
                return new zzkb(null);
            }

            case 5: {
                return zzb;
            }

            // Any other code, including 0 or a negative number, yields null.
            default: {
                return null;
            }
        }
    }
}
