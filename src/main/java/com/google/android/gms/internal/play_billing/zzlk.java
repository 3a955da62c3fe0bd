package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

/**
 * Message with a nested zzku in zzg (presence bit 1 of zzd) and a oneof in zzf. Its case in zze is
 * 2 for zzjz, 3 for zzkd, 4 for zzlu, 7 for zzkl and 8 for zzlq.
 */
public final class zzlk extends zzhk implements zzin {
    int zzd;
    Object zzf;
    zzku zzg;
    private zzkx zzh;
    /**
     * Zero means no oneof case is set.
     */
    int zze = 0;

    private zzlk() {
    }

    private static final zzlk zzb;

    static {
        zzb = new zzlk();
        zzhk.zzx(zzlk.class, zzb);
    }

    static zzlk zzB() {
        return zzb;
    }

    // Stores the payload and selects its oneof case.
    static void access$14700(zzlk message, zzjz value) {
        // All five oneof setters write zzf, so the last call wins and the earlier payload is
        // dropped.
        message.zzf = value;
        message.zze = 2;
    }

    // Stores the payload and selects its oneof case.
    static void access$16600(zzlk message, zzkd value) {
        message.zzf = value;
        message.zze = 3;
    }

    // Stores the payload and selects its oneof case.
    static void access$20400(zzlk message, zzkl value) {
        value.getClass();
        message.zzf = value;
        message.zze = 7;
    }

    // Sets the nested message and marks its presence bit.
    static void access$21000(zzlk message, zzku value) {
        // A null value throws NullPointerException before zzg or the bit changes.
        value.getClass();
        message.zzg = value;
        message.zzd |= 1;
    }

    // Stores the payload and selects its oneof case.
    static void access$25900(zzlk message, zzlq value) {
        value.getClass();
        message.zzf = value;
        message.zze = 8;
    }

    // Stores the payload and selects its oneof case.
    static void access$27700(zzlk message, zzlu value) {
        message.zzf = value;
        message.zze = 4;
    }

    public static zzli zzc() {
        return (zzli) zzb.zzm();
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
                // zzjz, zzkd and zzlu appear in the order of cases 2, 3 and 4, and zzkl and zzlq
                // in the order of 7 and 8. Reorder this list only together with info.
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{6409,115,115,111}),
                                decrypt_string.decrypt(new int[]{23732,206,206,209}),
                                decrypt_string.decrypt(new int[]{51678,164,164,186}),
                                decrypt_string.decrypt(new int[]{44674,248,248,229}),
                                zzjz.class,
                                zzkd.class,
                                zzlu.class,
                                zzkr.class,
                                decrypt_string.decrypt(new int[]{64400,234,234,248}),
                                zzkl.class,
                                zzlq.class,
                        };
                String info = decrypt_string.decrypt(new int[]{8773,65,77,68,68,68,77,77,69,69,69,68,78412,69,71,121,69,70,121,69,65,121,69,64,121,69,67,78412,68,66,121,69,77,121,69});
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzlk();
            }

            case 4: {
                return new zzli(null);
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
