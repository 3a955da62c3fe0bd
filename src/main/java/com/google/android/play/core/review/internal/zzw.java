/*
 * Reports whether a package, named by a decrypted string, is installed, enabled and signed by an
 * accepted certificate. Each certificate is hashed with zzv.zza and compared with two fixed
 * digests, and the first match returns true. Every rejection passes a message to zzd of the shared
 * zzi in zza and returns false.
 */
package com.google.android.play.core.review.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.common.decrypt_string;

import java.util.ArrayList;

public final class zzw
{
    private static final zzi zza;
    
    public static boolean zza(final Context context) {
        final String notFoundMessage = decrypt_string.decrypt(new int[]{55464,248,196,201,209,136,251,220,199,218,205,136,216,201,203,195,201,207,205,136,193,219,136,198,199,220,136,206,199,221,198,204,134});
        final String packageName = decrypt_string.decrypt(new int[]{17126,133,137,139,200,135,136,130,148,137,143,130,200,144,131,136,130,143,136,129});
        try {
            // Flag 0 requests no extra data; a missing package throws NameNotFoundException, and a
            // disabled one is rejected before its signatures are read.
            final boolean enabled = context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
            if (!enabled) {
                zzw.zza.zzd(decrypt_string.decrypt(new int[]{42356,36,24,21,13,84,39,0,27,6,17,84,4,21,23,31,21,19,17,84,29,7,84,16,29,7,21,22,24,17,16,90}), new Object[0]);
            }
            else {
                // Flag 64 is PackageManager.GET_SIGNATURES; a null or empty array goes to the else
                // branch below.
                final Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
                if (signatures != null && signatures.length != 0) {
                    final ArrayList<String> list = new ArrayList<String>();
                    final int length = signatures.length;
                    int n = 0;
                    // The second digest is only accepted on builds carrying either of the checked tags
                    while (n < length) {
                        final String digestBase64 = zzv.zza(signatures[n].toByteArray());
                        list.add(digestBase64);
                        // The test returns true when the digest equals the first constant on any
                        // build; any other digest moves on to the next signature.
                        if (!decrypt_string.decrypt(new int[]{17713,9,97,0,66,102,1,116,97,123,82,66,93,70,6,100,75,99,66,88,105,125,7,5,70,28,126,4,1,116,85,28,99,115,120,114,69,80,72,0,86,3,5,124}).equals(digestBase64) && ((!Build.TAGS.contains(decrypt_string.decrypt(new int[]{3220,240,241,226,185,255,241,237,231})) && !Build.TAGS.contains(decrypt_string.decrypt(new int[]{65124,16,1,23,16,73,15,1,29,23}))) || !decrypt_string.decrypt(new int[]{21321,14,17,30,48,113,17,15,122,63,0,36,37,122,22,4,47,39,36,26,36,48,60,2,11,57,29,122,11,121,45,30,43,1,27,27,22,125,42,46,56,100,46,8}).equals(digestBase64))) {
                            ++n;
                        }
                        else {
                            return true;
                        }
                    }
                    // Reached only when no signature matched; i marks the first item, so digests a
                    // and b join as a, separator, b.
                    int i = 0;
                    final zzi logger = zzw.zza;
                    final StringBuilder sb = new StringBuilder();
                    for (final String s : list) {
                        if (i != 0) {
                            sb.append(decrypt_string.decrypt(new int[]{51580,80,92}));
                        }
                        else {
                            i = 1;
                        }
                        sb.append(s);
                    }
                    final Object[] args = { null };
                    args[0] = sb.toString();
                    // The joined digests are the single format argument.
                    logger.zzd(String.format(decrypt_string.decrypt(new int[]{34990,254,194,207,215,142,253,218,193,220,203,142,222,207,205,197,207,201,203,142,205,203,220,218,221,142,207,220,203,142,192,193,218,142,216,207,194,199,202,128,142,232,193,219,192,202,142,218,198,203,221,203,142,221,198,207,156,155,152,142,205,203,220,218,221,148,142,245,139,221,243,128}), args), new Object[0]);
                }
                else {
                    zzw.zza.zzd(decrypt_string.decrypt(new int[]{43732,132,184,181,173,244,135,160,187,166,177,244,164,181,183,191,181,179,177,244,189,167,244,186,187,160,244,167,189,179,186,177,176,244,249,249,244,164,187,167,167,189,182,184,173,244,167,177,184,178,249,182,161,189,184,160,244,164,181,183,191,181,179,177,250,244,151,187,161,184,176,244,186,187,160,244,162,177,166,189,178,173,250}), new Object[0]);
                }
            }
            // Reached after a disabled package, no signatures or no matching digest.
            return false;
        }
        catch (PackageManager.NameNotFoundException ex) {
            zzw.zza.zzd(notFoundMessage, new Object[0]);
            return false;
        }
    }
    
    static {
        // One zzi, built from a decrypted string, serves every call.
        zza = new zzi(decrypt_string.decrypt(new int[]{4861,173,149,146,147,152,142,150,132,171,152,143,148,155,148,158,156,137,148,146,147,168,137,148,145,142}));
    }
}
