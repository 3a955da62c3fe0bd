/*
 * Defines a message type on zzhk whose only field is a container from zzs, created fresh for each
 * instance in the constructor. The default instance is registered at class load, and zzd supplies
 * a schema that lists zzlf.class.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzlh extends zzhk implements zzin {
    @SuppressWarnings("unused")
    private zzho zzd;

    private zzlh() {
        // Setting this in the constructor gives every instance, the default one included, its own
        // container.
        this.zzd = zzs();
    }

    private static final zzlh zzb;

    static {
        zzb = new zzlh();
        zzhk.zzx(zzlh.class, zzb);
    }

    static zzlh zzc() {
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
                                decrypt_string.decrypt(new int[]{44569,99,99,125}),
                                zzlf.class,
                        };
                String info = decrypt_string.decrypt(new int[]{46022,194,199,198,198,199,199,199,198,199,198,199,221});
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzlh();
            }

            case 4: {
                return new zzlc(null);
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
