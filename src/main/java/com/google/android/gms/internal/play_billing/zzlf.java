/*
 * Defines a message type on zzhk with an int, a string and a presence word, all private and
 * without setters. These fields are filled only through the schema from zzd. The default instance
 * is created and registered once at class load.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzlf extends zzhk implements zzin {
    private int zzd;
    private int zze;
    /**
     * Each new instance starts with the string from this decrypt_string call.
     */
    private String zzf = decrypt_string.decrypt(new int[]{15170});

    private zzlf() {
    }

    private static final zzlf zzb;

    static {
        zzb = new zzlf();
        zzhk.zzx(zzlf.class, zzb);
    }

    static zzlf zzc() {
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
                // The zzhm from zzle sits between the field entries and is matched with info by
                // position.
                zzhm struct = zzle.zza;
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{45487,213,213,203}),
                                decrypt_string.decrypt(new int[]{33004,150,150,137}),
                                struct,
                                decrypt_string.decrypt(new int[]{32637,7,7,27}),
                        };
                String info = decrypt_string.decrypt(new int[]{16278,146,148,150,151,151,148,148,150,150,150,151,75674,150,148,77726,151});
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzlf();
            }

            case 4: {
                // Builders for this type are made with a null argument.
                return new zzld(null);
            }

            case 5: {
                return zzb;
            }

            // Codes outside 1 to 6 fall here and yield null.
            default: {
                return null;
            }
        }
    }
}
