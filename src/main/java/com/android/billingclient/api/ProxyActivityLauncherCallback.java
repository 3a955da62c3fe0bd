/*
 * Reacts to the Bundle delivered to zza by reporting through a ResultReceiver instead of a
 * listener. On a successful response that carries a PendingIntent, it starts
 * ProxyBillingActivityV2 from the weakly held activity. The receiver and the PendingIntent are
 * passed as intent extras, so that activity can report back on the same receiver. Every other
 * outcome is sent straight to the receiver as a result code plus a bundle. The outcomes are a null
 * bundle, a missing response-code key, a nonzero code, a missing PendingIntent and a launch
 * failure.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.common.decrypt_string;
import com.google.android.gms.internal.play_billing.zzab;

import java.lang.ref.WeakReference;

final class ProxyActivityLauncherCallback extends zzab {

    /**
     * Held weakly so this callback does not keep the activity alive. get() returns null once the
     * activity has been collected.
     */
    final WeakReference activityReference;
    final ResultReceiver resultReceiver;

    ProxyActivityLauncherCallback(WeakReference activityReference, ResultReceiver resultReceiver, zzbl marker) {
        this.activityReference = activityReference;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public final void zza(Bundle bundle) throws RemoteException {
        if (bundle == null) {
            // With no bundle, the receiver gets code 6 and no data.
            this.resultReceiver.send(6, null);
            return;
        }
        String responseCodeKey = decrypt_string.decrypt(new int[]{38282, 216, 207, 217, 218, 197, 196, 217, 207, 213, 201, 197, 206, 207});
        String tag = decrypt_string.decrypt(new int[]{52782, 108, 71, 66, 66, 71, 64, 73, 109, 66, 71, 75, 64, 90});
        // The key's presence is checked before the code is read. Without it, the receiver gets
        // code 6 together with the unchanged bundle.
        if (!bundle.containsKey(responseCodeKey)){
             com.google.android.gms.internal.play_billing.zze.zzl(tag,
                     decrypt_string.decrypt(new int[]{63880, 218, 237, 251, 248, 231, 230, 251, 237, 168, 234, 253, 230, 236, 228, 237, 168, 236, 231, 237, 251, 230, 175, 252, 168, 235, 231, 230, 252, 233, 225, 230, 168, 233, 168, 250, 237, 251, 248, 231, 230, 251, 237, 168, 235, 231, 236, 237}));
             this.resultReceiver.send(6, bundle);
             return;
        }
        int responseCode = com.google.android.gms.internal.play_billing.zze.zzb(bundle, tag);
        // A nonzero code is forwarded as the receiver's result code, with the original bundle, so
        // the caller sees the service's own code.
        if (responseCode != 0) {
             com.google.android.gms.internal.play_billing.zze.zzl(tag,
                    new StringBuilder(decrypt_string.decrypt(new int[]{12620, 25, 34, 45, 46, 32, 41, 108, 56, 35, 108, 32, 45, 57, 34, 47, 36, 108, 37, 34, 56, 41, 34, 56, 108, 42, 35, 62, 108, 45, 32, 56, 41, 62, 34, 45, 56, 37, 58, 41, 108, 46, 37, 32, 32, 37, 34, 43, 108, 35, 34, 32, 53, 108, 40, 37, 45, 32, 35, 43})).append(responseCode).toString());
            this.resultReceiver.send(responseCode, bundle);
            return;
        }
        String pendingIntentKey = decrypt_string.decrypt(new int[]{23526, 167, 170, 178, 163, 180, 168, 167, 178, 175, 176, 163, 185, 164, 175, 170, 170, 175, 168, 161, 185, 169, 168, 170, 191, 185, 162, 175, 167, 170, 169, 161, 185, 175, 168, 178, 163, 168, 178});
        PendingIntent pendingIntent = (PendingIntent) bundle.getParcelable(pendingIntentKey);
        // A successful response without a PendingIntent has nothing to launch, so it is reported
        // as code 0 with the bundle as received.
        if (pendingIntent == null) {
             com.google.android.gms.internal.play_billing.zze.zzk(tag,
                     decrypt_string.decrypt(new int[]{14560, 181, 147, 133, 146, 192, 136, 129, 147, 192, 129, 131, 139, 142, 143, 151, 140, 133, 132, 135, 133, 132, 192, 148, 136, 133, 192, 129, 140, 148, 133, 146, 142, 129, 148, 137, 150, 133, 192, 130, 137, 140, 140, 137, 142, 135, 192, 143, 142, 140, 153, 192, 132, 137, 129, 140, 143, 135, 192, 130, 133, 134, 143, 146, 133, 206}));
            this.resultReceiver.send(0, bundle);
            return;
        }
        try {
            // If the weak reference was cleared, activity is null and the launch fails with a
            // NullPointerException at the latest in startActivity. The catch below handles it.
            Activity activity = (Activity) this.activityReference.get();
            Intent intent = new Intent(activity, ProxyBillingActivityV2.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{28042, 235, 230, 254, 239, 248, 228, 235, 254, 227, 252, 239, 213, 232, 227, 230, 230, 227, 228, 237, 213, 229, 228, 230, 243, 213, 238, 227, 235, 230, 229, 237, 213, 248, 239, 249, 255, 230, 254, 213, 248, 239, 233, 239, 227, 252, 239, 248}), this.resultReceiver);
            // The PendingIntent is stored under the same key it was read from.
            intent.putExtra(pendingIntentKey, pendingIntent);
            activity.startActivity(intent);
        } catch (RuntimeException e) {
             com.google.android.gms.internal.play_billing.zze.zzm(tag,
                     decrypt_string.decrypt(new int[]{38051, 241, 214, 205, 215, 202, 206, 198, 131, 198, 209, 209, 204, 209, 131, 212, 203, 202, 207, 198, 131, 207, 194, 214, 205, 192, 203, 202, 205, 196, 131, 202, 205, 215, 198, 205, 215, 131, 197, 204, 209, 131, 194, 207, 215, 198, 209, 205, 194, 215, 202, 213, 198, 131, 193, 202, 207, 207, 202, 205, 196, 131, 204, 205, 207, 218, 131, 199, 202, 194, 207, 204, 196, 141}), e);
            Bundle crashResult = new Bundle();
            // The value 6 is stored under the response-code key as well as passed as the result
            // code to send, so a reader of either gets the same code.
            crashResult.putInt(responseCodeKey, 6);
            crashResult.putString(decrypt_string.decrypt(new int[]{46159, 11, 10, 13, 26, 8, 16, 2, 10, 28, 28, 14, 8, 10}), decrypt_string.decrypt(new int[]{43423, 222, 241, 191, 246, 241, 235, 250, 237, 241, 254, 243, 191, 250, 237, 237, 240, 237, 191, 240, 252, 252, 234, 237, 237, 250, 251, 177}));
            crashResult.putInt(decrypt_string.decrypt(new int[]{365, 36, 35, 57, 40, 63, 35, 44, 33, 50, 33, 34, 42, 50, 40, 63, 63, 34, 63, 50, 63, 40, 44, 62, 34, 35}), 75);
            // The two format arguments are the exception's class name and its message after
            // zzbf.zzb. They are combined by the format pattern on the next line.
            Object[] formatArgs = new Object[2];
            formatArgs[0] = e.getClass().getName();
            formatArgs[1] = com.google.android.gms.internal.play_billing.zzbf.zzb(e.getMessage());
            String format = String.format(decrypt_string.decrypt(new int[]{24894, 27, 77, 4, 30, 27, 77}), formatArgs);
            crashResult.putString(decrypt_string.decrypt(new int[]{8533, 28, 27, 1, 16, 7, 27, 20, 25, 10, 25, 26, 18, 10, 16, 7, 7, 26, 7, 10, 20, 17, 17, 28, 1, 28, 26, 27, 20, 25, 10, 17, 16, 1, 20, 28, 25, 6}), format);
            this.resultReceiver.send(6, crashResult);
        }
    }
}
