/*
 * Keeps one shared default zzlu, created and registered with zzhk.zzx at class load, and answers
 * the inherited zzd dispatch with it, new instances, a zzlr or a zzhk.zzu schema.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzlu extends zzhk implements zzin {
    private static final zzlu zzb;
    private int       zzd;
    private int       zze;

    private zzlu() {

    }

    /**
     * zzB and zzc return the same static instance and never allocate.
     */
    public static zzlu zzB() {
        return zzlu.zzb;
    }

    static zzlu zzc() {
        return zzlu.zzb;
    }

    // Generated message dispatch: selects the operation by its index.
    @Override
    protected final Object zzd(final int method, final Object arg, final Object otherArg) {
        // Subtracting one sends method 1 to case 0 and methods 3 to 6 to cases 2 to 5, so method 2
        // and any other value return null.
        switch (method - 1) {
            default: {
                return null;
            }
            case 4: {
                return new zzlr(null);
            }
            case 5: {
                return zzlu.zzb;
            }
            case 3: {
                return new zzlu();
            }
            case 2: {
                return zzhk.zzu(zzlu.zzb, decrypt_string.decrypt(new int[]{27652,0,5,4,5,5,5,5,4,4,4,5,95240,4}), new Object[] { decrypt_string.decrypt(new int[]{49825,219,219,197}), decrypt_string.decrypt(new int[]{13773,183,183,168}), zzls.zza });
            }
            case 0: {
                return (byte)1;
            }
        }
    }

    static {
        // zzb is assigned before zzx runs, because arguments are evaluated first.
        zzhk.zzx(zzlu.class, zzb = new zzlu());
    }
}
