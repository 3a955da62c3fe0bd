/*
 * Defines a message type on zzhk whose fields are all private and have no setters in this class.
 * Those fields are reached only through the schema built in zzd. The constructor gives each new
 * instance its own containers from zzr and zzs. The default instance is created and registered at
 * class load.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzkr extends zzhk implements zzin {
    private int zzd;
    private int zzf;
    @SuppressWarnings("unused")
    private zzki zzi;
    private boolean zzj;
    private boolean zzk;
    /**
     * The starting string comes from a decrypt_string call and is set during field initialization
     * of each instance.
     */
    private String zze = decrypt_string.decrypt(new int[]{56859});
    @SuppressWarnings("unused")
    private zzhn zzg;
    @SuppressWarnings("unused")
    private zzho zzh;

    private zzkr() {
        // Each instance, including the default one, gets its containers here rather than sharing a
        // static one.
        this.zzg = zzr();
        this.zzh = zzs();
    }

    private static final zzkr zzb;

    static {
        zzb = new zzkr();
        // Registration happens once, during class initialization, before zzc can return zzb.
        zzhk.zzx(zzkr.class, zzb);
    }

    static zzkr zzc() {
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
                zzhm struct = zzkp.zza;
                // Two zzhm values, from zzkp and zzkm, are supplied, and each sits in objects
                // right after its own field entry.
                zzhm kvstruct = zzkm.zza;
                // zzln.class is placed among the entries, next to the field it belongs to.
                Object[] objects =
                        new Object[] {
                                decrypt_string.decrypt(new int[]{50610,200,200,214}),
                                decrypt_string.decrypt(new int[]{38164,110,110,113}),
                                decrypt_string.decrypt(new int[]{15675,65,65,93}),
                                struct,
                                decrypt_string.decrypt(new int[]{34588,102,102,123}),
                                kvstruct,
                                decrypt_string.decrypt(new int[]{19256,66,66,80}),
                                zzln.class,
                                decrypt_string.decrypt(new int[]{40136,178,178,161}),
                                decrypt_string.decrypt(new int[]{31085,23,23,7}),
                                decrypt_string.decrypt(new int[]{17356,182,182,167}),
                        };
                String info = decrypt_string.decrypt(new int[]{47574,210,209,214,215,215,209,209,214,212,214,215,109022,214,212,106970,215,213,111098,210,205,211,109023,212,208,109009,213,209,109009,210});
                // The schema is built from info and objects read together by zzu against zzb.
                return zzu(zzb, info, objects);
            }

            case 3: {
                return new zzkr();
            }

            case 4: {
                return new zzko(null);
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
