package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

/**
 * Message whose zzd holds presence bits: 1 for zze, 2 for zzf, 4 for zzg and 8 for zzh.
 */
public final class zzki extends zzhk implements zzin {
    int zzd;
    int zze;
    int zzg;
    String zzf;
    /**
     * The chained assignment gives zzf and zzh the same starting string, and no presence bit is
     * set for either.
     */
    String zzh = zzf = decrypt_string.decrypt(new int[]{61225});

    private zzki() {
    }

    private static final zzki zzb;

    static {
        // The default instance is created and passed to zzhk.zzx once, at class load. zzB returns
        // that same shared object on every call.
        zzb = new zzki();
        zzhk.zzx(zzki.class, zzb);
    }

    static zzki zzB() {
        return zzb;
    }

    // Sets the string field and marks its presence bit.
    static void access$14700(zzki message, String value) {
        message.zzd |= 8;
        message.zzh = value;
    }

    // Sets the string field and marks its presence bit.
    static void access$16600(zzki message, String value) {
        // The null check comes before the bit is set, so a null value throws with both zzd and zzf
        // unchanged.
        value.getClass();
        message.zzd |= 2;
        message.zzf = value;
    }

    // Sets the int field and marks its presence bit.
    static void access$20400(zzki message, int value) {
        message.zzd |= 1;
        message.zze = value;
    }

    // Stores the enum number (one-based input) and marks its presence bit.
    static void access$21000(zzki message, int value) {
        // Example: input 2 is stored as 1, and input 0 stores -1.
        message.zzg = value - 1;
        message.zzd |= 4;
    }

    public static zzke zzc() {
        return (zzke) zzb.zzm();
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
                zzhm struct = zzkf.zza;
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{30285,55,55,41}),
                                decrypt_string.decrypt(new int[]{56642,56,56,39}),
                                decrypt_string.decrypt(new int[]{34934,12,12,16}),
                                decrypt_string.decrypt(new int[]{36298,176,176,173}),
                                struct,
                                decrypt_string.decrypt(new int[]{5195,49,49,35}),
                        };
                String info = decrypt_string.decrypt(new int[]{14523,191,191,187,186,186,190,191,187,187,187,186,75967,187,185,75955,186,191,73911,185,190,75955,184});
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzki();
            }

            case 4: {
                return new zzke(null);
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
