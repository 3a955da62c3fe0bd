/*
 * Defines a message type on zzhk with an int, a string, a container and a presence word, all
 * private and without setters. The constructor gives each instance its own container from
 * zzhk.zzs. The default instance is created and registered once at class load.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzln extends zzhk implements zzin {
    private int zzd;
    private int zzf;
    @SuppressWarnings("unused")
    private zzho zze;
    /**
     * The starting string for each instance comes from this decrypt_string call.
     */
    private String zzg = decrypt_string.decrypt(new int[]{65487});

    private zzln() {
        this.zze = zzhk.zzs();
    }

    private static final zzln zzb;

    static {
        zzb = new zzln();
        // This runs once during class initialization, so zzc returns an already registered zzb.
        zzhk.zzx(zzln.class, zzb);
    }

    static zzln zzc() {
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
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{36533,207,207,209}),
                                decrypt_string.decrypt(new int[]{1686,236,236,243}),
                                decrypt_string.decrypt(new int[]{48718,52,52,40}),
                                decrypt_string.decrypt(new int[]{25104,106,106,119}),
                        };
                String info = decrypt_string.decrypt(new int[]{40388,192,199,196,197,197,199,199,196,197,196,197,222,198,101824,196,199,101836,197});
                // Four field entries and the info string are passed to zzu together with the
                // default instance.
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzln();
            }

            case 4: {
                return new zzll(null);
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
