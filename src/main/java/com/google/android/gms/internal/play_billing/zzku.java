package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

/**
 * Message whose zzd holds presence bits: 1 for zze, 2 for zzf, 4 for zzg and 8 for zzh.
 */
public final class zzku extends zzhk implements zzin {
    int zzd;
    int zzg;
    long zzh;
    String zze;
    /**
     * zze and zzf start with the same string, and zzg and zzh start at 0 with their bits clear.
     */
    String zzf = zze = decrypt_string.decrypt(new int[]{64705});

    private zzku() {
    }

    private static final zzku zzb;

    static {
        zzb = new zzku();
        zzhk.zzx(zzku.class, zzb);
    }

    static zzku zzB() {
        return zzb;
    }

    // Sets the int field and marks its presence bit.
    static void access$14700(zzku message, int value) {
        // There is no range check, so any int, including a negative one, is stored as given.
        message.zzd |= 4;
        message.zzg = value;
    }

    // Sets the long field and marks its presence bit.
    static void access$16600(zzku message, long value) {
        // The full 64-bit value is kept with no range check.
        message.zzd |= 8;
        message.zzh = value;
    }

    // Sets the string field and marks its presence bit.
    static void access$20400(zzku message, String value) {
        // A null value throws NullPointerException before the bit is set, so zzd and zzf stay
        // unchanged.
        value.getClass();
        message.zzd |= 2;
        message.zzf = value;
    }

    // Sets the string field and marks its presence bit.
    static void access$21000(zzku message, String value) {
        value.getClass();
        message.zzd |= 1;
        message.zze = value;
    }

    public static zzks zzc() {
        return (zzks) zzb.zzm();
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
                // Only string entries are passed here; there is no verifier or class entry.
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{20802,56,56,38}),
                                decrypt_string.decrypt(new int[]{28572,230,230,249}),
                                decrypt_string.decrypt(new int[]{20791,77,77,81}),
                                decrypt_string.decrypt(new int[]{19992,98,98,127}),
                                decrypt_string.decrypt(new int[]{185,195,195,209}),
                        };
                String info = decrypt_string.decrypt(new int[]{18618,190,190,186,187,187,190,190,186,186,186,187,88242,186,184,88242,187,185,88254,184,190,88248,185});
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzku();
            }

            case 4: {
                return new zzks(null);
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
