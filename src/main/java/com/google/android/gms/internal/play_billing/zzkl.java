/*
 * Field-less message whose one default instance is registered with zzhk when the class loads.
 */
package com.google.android.gms.internal.play_billing;

/** Message with no fields of its own; a payload case of zzlk. */
public final class zzkl extends zzhk implements zzin {
    private static final zzkl zzb;

    static {
        zzb = new zzkl();
        zzhk.zzx(zzkl.class, zzb);
    }

    private zzkl() {
    }

    static zzkl zzc() {
        return zzb;
    }

    @Override
    protected final Object zzd(int operationType, Object firstArg, Object secondArg) {
        // Subtracting one maps op 1 to case 0, op 4 to case 3 and op 6 to case 5, while ops 2, 3
        // and 5 return null.
        switch (operationType - 1) {
            case 0:
                return (byte) 1;
            case 3:
                return new zzkl();
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
