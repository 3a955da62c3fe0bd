/*
 * Defines a message type on zzhk. It has one shared default instance, which is registered when the
 * class loads, plus a parse entry point, a builder factory and package-level setters. The setters
 * for plain fields record bits in zzd. zzf and zze together hold one payload and the number of its
 * case.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzjz extends zzhk implements zzin {
    int zzd;
    Object zzf;
    int zzg;
    zzki zzh;
    /**
     * Zero means no payload case is selected; the zzlb setter changes it to 4.
     */
    int zze = 0;

    private zzjz() {
    }

    private static final zzjz zzb;

    static {
        zzb = new zzjz();
        // Registration runs once during class initialization, so zzb is ready before zzB, zzC or
        // zzc use it.
        zzhk.zzx(zzjz.class, zzb);
    }

    static zzjz zzB() {
        return zzb;
    }

    public static zzjz zzC(byte[] data, zzgw extensionRegistry) throws zzhr {
        // Parsing goes through zzhk.zzq with the default instance as the template, and malformed
        // bytes surface as zzhr.
        return (zzjz) zzhk.zzq(zzb, data, extensionRegistry);
    }

    // Sets the nested message and marks its presence bit.
    static void access$14700(zzjz message, zzki value) {
        // Calling getClass on a null value throws before any field changes, so a null argument
        // leaves the message as it was.
        value.getClass();
        message.zzh = value;
        message.zzd |= 2;
    }

    // Stores the payload and selects its oneof case.
    static void access$16600(zzjz message, zzlb value) {
        value.getClass();
        message.zzf = value;
        message.zze = 4;
    }

    // Stores the enum number (one-based input) and marks its presence bit.
    static void access$20400(zzjz message, int value) {
        // The input is one-based; for example, an input of 3 is stored as 2.
        message.zzg = value - 1;
        message.zzd |= 1;
    }

    public static zzjx zzc() {
        return (zzjx) zzb.zzm();
    }

    // Dispatches the message operations: initialization check, schema info, new instance,
    // new builder and default instance.
    @Override
    protected final Object zzd(int operationType, Object firstArg, Object secondArg) {
        // Subtracting one maps operation code 1 to case 0, so the handled codes run from 1 to 6.
        switch (operationType - 1) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 2: {
                zzhm struct = zzka.zza;
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{35778,184,184,164}),
                                decrypt_string.decrypt(new int[]{63821,55,55,40}),
                                decrypt_string.decrypt(new int[]{50073,227,227,253}),
                                decrypt_string.decrypt(new int[]{22552,98,98,127}),
                                struct,
                                decrypt_string.decrypt(new int[]{588,54,54,36}),
                                zzlb.class,
                        };
                String info = decrypt_string.decrypt(new int[]{30613,145,150,148,148,148,145,150,149,149,149,148,94105,149,151,92060,148,145,169,149});
                // The objects array is read by position together with info, so its order is tied
                // to that string.
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzjz();
            }

            case 4: {
                return new zzjx(null);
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
