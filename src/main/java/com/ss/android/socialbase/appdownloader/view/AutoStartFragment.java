/*
 * Sends the user to a system settings page for this app and, once they return, reports whether
 * notifications are enabled. openPermissionPage starts candidate intents in a fixed order and
 * moves to the next one whenever starting the current one throws. The intent builders share
 * resolveContext to get the package name and uid. When the launched page finishes,
 * onActivityResult checks the notification state and passes the result to
 * NotificationDialogHelper's pending callbacks.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;

public class AutoStartFragment extends Fragment {
    // Tries each settings page in turn until one can be started.
    public void openPermissionPage() {
        // The order is the app info page first, then a vendor-specific page, then the app details
        // page. A builder that returns null for lack of a context still reaches
        // startActivityForResult, and any Throwable from that call moves on to the next candidate.
        try {
            startActivityForResult(getAppInfoIntent(), 1000);
        } catch (Throwable th) {
            try {
                startActivityForResult(getManufacturerIntent(), 1000);
            } catch (Throwable th2) {
                try {
                    startActivityForResult(getAppDetailsIntent(), 1000);
                } catch (Throwable th3) {
                    // This last fallback needs no context and is not guarded, so an exception here
                    // leaves the method.
                    startActivityForResult(getApplicationSettingsIntent(), 1000);
                }
            }
        }
    }

    /**
     * Lower-cases the manufacturer and matches it with contains(), so any value that includes a
     * vendor key matches that branch. Each branch puts the package name in an extra and returns at
     * once. An empty manufacturer, or one matching none of the three checks, falls through to the
     * generic intent at the end.
     */
    public Intent getManufacturerIntent() {
        Context resolveContext = resolveContext();
        if (resolveContext == null) {
            return null;
        }
        String packageName = resolveContext.getPackageName();
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(Constants.MANUFACTURER_NAME)) {
                Intent intent = new Intent();
                intent.putExtra(decrypt_string.decrypt(new int[]{56555, 155, 138, 136, 128, 138, 140, 142, 165, 138, 134, 142}), packageName);
                intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{23932, 31, 19, 17, 82, 31, 19, 16, 19, 14, 82, 15, 29, 26, 25, 31, 25, 18, 8, 25, 14}), decrypt_string.decrypt(new int[]{13167, 12, 0, 2, 65, 12, 0, 3, 0, 29, 65, 28, 14, 9, 10, 12, 10, 1, 27, 10, 29, 65, 31, 10, 29, 2, 6, 28, 28, 6, 0, 1, 65, 63, 10, 29, 2, 6, 28, 28, 6, 0, 1, 34, 14, 1, 14, 8, 10, 29, 46, 12, 27, 6, 25, 6, 27, 22})));
                return intent;
            }
            if (manufacturer.contains(decrypt_string.decrypt(new int[]{65118, 40, 55, 40, 49}))) {
                Intent intent = new Intent();
                intent.putExtra(decrypt_string.decrypt(new int[]{52162, 178, 163, 161, 169, 163, 165, 167, 172, 163, 175, 167}), packageName);
                // The target component depends on the platform level: API 25 (N_MR1) and above use
                // the first component, older releases the second.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{27713, 34, 46, 44, 111, 55, 40, 55, 46, 111, 49, 36, 51, 44, 40, 50, 50, 40, 46, 47, 44, 32, 47, 32, 38, 36, 51}), decrypt_string.decrypt(new int[]{53772, 111, 99, 97, 34, 122, 101, 122, 99, 34, 124, 105, 126, 97, 101, 127, 127, 101, 99, 98, 97, 109, 98, 109, 107, 105, 126, 34, 109, 111, 120, 101, 122, 101, 120, 117, 34, 95, 99, 106, 120, 92, 105, 126, 97, 101, 127, 127, 101, 99, 98, 72, 105, 120, 109, 101, 96, 77, 111, 120, 101, 122, 101, 120, 117})));
                } else {
                    intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{51921, 178, 190, 188, 255, 184, 160, 190, 190, 255, 162, 180, 178, 164, 163, 180}), decrypt_string.decrypt(new int[]{3386, 89, 85, 87, 20, 83, 75, 85, 85, 20, 73, 95, 89, 79, 72, 95, 20, 73, 91, 92, 95, 93, 79, 91, 72, 94, 20, 105, 85, 92, 78, 106, 95, 72, 87, 83, 73, 73, 83, 85, 84, 126, 95, 78, 91, 83, 86, 123, 89, 78, 83, 76, 83, 78, 67})));
                }
                return intent;
            }
            // This vendor branch applies only below API 25; on newer releases the same device
            // falls through to the generic intent.
            if (manufacturer.contains(decrypt_string.decrypt(new int[]{47790, 195, 203, 199, 212, 219})) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{60800, 227, 239, 237, 174, 237, 229, 233, 250, 245, 174, 243, 225, 230, 229, 174, 243, 229, 227, 245, 242, 233, 244, 249, 174, 211, 200, 207, 215, 223, 193, 208, 208, 211, 197, 195}));
                intent.putExtra(decrypt_string.decrypt(new int[]{56555, 155, 138, 136, 128, 138, 140, 142, 165, 138, 134, 142}), packageName);
                intent.setComponent(new ComponentName(decrypt_string.decrypt(new int[]{30312, 11, 7, 5, 70, 5, 13, 1, 18, 29, 70, 27, 9, 14, 13}), decrypt_string.decrypt(new int[]{37016, 251, 247, 245, 182, 245, 253, 241, 226, 237, 182, 235, 249, 254, 253, 182, 235, 253, 251, 237, 234, 241, 236, 225, 182, 217, 232, 232, 203, 253, 251, 217, 251, 236, 241, 238, 241, 236, 225})));
                return intent;
            }
        }
        // This generic fallback is an action intent whose data URI is a fixed prefix followed by
        // the package name.
        return new Intent(decrypt_string.decrypt(new int[]{64827, 90, 85, 95, 73, 84, 82, 95, 21, 72, 94, 79, 79, 82, 85, 92, 72, 21, 122, 107, 107, 119, 114, 120, 122, 111, 114, 116, 117, 100, 127, 126, 111, 122, 114, 119, 104, 100, 104, 126, 111, 111, 114, 117, 124, 104}), Uri.parse(decrypt_string.decrypt(new int[]{32158, 238, 255, 253, 245, 255, 249, 251, 164}) + resolveContext.getPackageName()));
    }

    // Prefers the downloader's application context, else the hosting activity's.
    private Context resolveContext() {
        Context appContext = DownloaderHub.getAppContext();
        // Returns null when the downloader has no context and the fragment is detached or its
        // activity is finishing. For example, a null appContext with getActivity() null yields
        // null, and every context-dependent builder then returns null.
        return (appContext != null || getActivity() == null || getActivity().isFinishing()) ? appContext : getActivity().getApplicationContext();
    }

    public Intent getAppDetailsIntent() {
        Context resolveContext = resolveContext();
        if (resolveContext == null) {
            return null;
        }
        return new Intent(decrypt_string.decrypt(new int[]{12258, 131, 140, 134, 144, 141, 139, 134, 204, 145, 135, 150, 150, 139, 140, 133, 145, 204, 163, 178, 178, 174, 171, 161, 163, 182, 171, 173, 172, 189, 166, 167, 182, 163, 171, 174, 177, 189, 177, 167, 182, 182, 171, 172, 165, 177}), Uri.parse(decrypt_string.decrypt(new int[]{34178, 242, 227, 225, 233, 227, 229, 231, 184}) + resolveContext.getPackageName()));
    }

    /**
     * Puts the package name under three extra keys and the uid from the application info under
     * two. This is the first intent openPermissionPage tries.
     */
    private Intent getAppInfoIntent() {
        Context resolveContext = resolveContext();
        if (resolveContext == null) {
            return null;
        }
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{52419, 162, 173, 167, 177, 172, 170, 167, 237, 176, 166, 183, 183, 170, 173, 164, 176, 237, 130, 147, 147, 156, 141, 140, 151, 138, 133, 138, 128, 130, 151, 138, 140, 141, 156, 144, 134, 151, 151, 138, 141, 132, 144}));
        String packageName = resolveContext.getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{22564, 84, 69, 71, 79, 69, 67, 65}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{43543, 118, 121, 115, 101, 120, 126, 115, 57, 103, 101, 120, 97, 126, 115, 114, 101, 57, 114, 111, 99, 101, 118, 57, 86, 71, 71, 72, 71, 86, 84, 92, 86, 80, 82}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{56617, 72, 89, 89, 118, 89, 72, 74, 66, 72, 78, 76}), packageName);
        int i = resolveContext.getApplicationInfo().uid;
        intent.putExtra(decrypt_string.decrypt(new int[]{10290, 71, 91, 86}), i);
        intent.putExtra(decrypt_string.decrypt(new int[]{10029, 76, 93, 93, 114, 88, 68, 73}), i);
        return intent;
    }

    /**
     * It is static and needs no context, so it can serve as the final, unguarded fallback.
     */
    public static Intent getApplicationSettingsIntent() {
        return new Intent(decrypt_string.decrypt(new int[]{35328, 97, 110, 100, 114, 111, 105, 100, 46, 115, 101, 116, 116, 105, 110, 103, 115, 46, 65, 80, 80, 76, 73, 67, 65, 84, 73, 79, 78, 95, 83, 69, 84, 84, 73, 78, 71, 83}));
    }

    @Override // android.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode and resultCode are ignored. Whatever page returned, the callbacks get the
        // current notification-enabled state as true or false.
        super.onActivityResult(requestCode, resultCode, intent);
        if (NotificationDialogHelper.isNotificationEnabled()) {
            NotificationDialogHelper.notifyPendingCallbacks(true);
        } else {
            NotificationDialogHelper.notifyPendingCallbacks(false);
        }
    }
}
