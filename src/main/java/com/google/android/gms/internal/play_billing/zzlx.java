/*
 * Defines zzlx, whose shared default is registered at class load, hands out zzlv builders through
 * zzc, and records that zzf is set in bit 2 of zzd.
 */
package com.google.android.gms.internal.play_billing;

import com.common.decrypt_string;

public final class zzlx extends zzhk implements zzin {
    private static final zzlx zzb;
    int zzd;
    private int zze;
    boolean zzf;

    private zzlx() {

    }

    static zzlx zzB() {
        return zzb;
    }

    // Marks the flag field as present and sets it; the passed value is not used.
    static void access$14700(zzlx message, boolean value) {
        // The OR sets bit 2 and leaves the other bits of zzd unchanged.
        message.zzd |= 2;
        message.zzf = true;
    }

    public static zzlv zzc() {
        // The cast needs zzm on the default instance to return a zzlv, otherwise a
        // ClassCastException is thrown.
        return (zzlv) zzlx.zzb.zzm();
    }

    // Generated message dispatch: selects the operation by its index.
    @Override
    protected final Object zzd(final int method, final Object arg, final Object otherArg) {
        switch (method - 1) {
            default: {
                return null;
            }
            case 4: {
                return new zzlv(null);
            }
            case 5: {
                return zzlx.zzb;
            }
            case 3: {
                return new zzlx();
            }
            case 2: {
                // The schema comes from the default instance, one decrypt_string.decrypt result,
                // and an array of three more.
                return zzhk.zzu(zzlx.zzb, decrypt_string.decrypt(new int[]{35539,215,209,211,210,210,209,209,211,211,211,210,105175,211,209,105172,210}), new Object[] { decrypt_string.decrypt(new int[]{16183,77,77,83}), decrypt_string.decrypt(new int[]{61646,180,180,171}), decrypt_string.decrypt(new int[]{38551,237,237,241}) });
            }
            case 0: {
                return (byte)1;
            }
        }
    }

    static {
        // The default is assigned before registration, so zzB and zzc see it once the class is
        // loaded.
        zzhk.zzx(zzlx.class, zzb = new zzlx());
    }
}
