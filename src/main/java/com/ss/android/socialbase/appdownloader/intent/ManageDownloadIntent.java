/*
 * Builds a launch Intent whose action is Constants.vendorKey followed by an encoded suffix. It
 * carries this handler's downloadUrl plus three fixed extras, two integers set to 1 and one
 * boolean set to true.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class ManageDownloadIntent extends IntentHandler {
    public ManageDownloadIntent(Context context, SettingsManager settingsManager, String url) {
        super(context, settingsManager, url);
    }

    @Override
    public Intent createIntent() {
        // The action changes with Constants.vendorKey, so it differs per vendor configuration.
        Intent intent = new Intent(Constants.vendorKey + decrypt_string.decrypt(new int[]{44864, 110, 41, 46, 52, 37, 46, 52, 110, 33, 35, 52, 41, 47, 46, 110, 15, 16, 5, 14, 31, 6, 9, 12, 5, 13, 1, 14, 1, 7, 5, 18}));
        String url = this.downloadUrl;
        intent.putExtra(decrypt_string.decrypt(new int[]{24920, 27, 45, 42, 42, 61, 54, 44, 28, 49, 42}), url);
        intent.putExtra(decrypt_string.decrypt(new int[]{33567, 121, 118, 109, 108, 107, 64, 111, 112, 108, 118, 107, 118, 112, 113}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{20587, 40, 30, 25, 25, 14, 5, 31, 38, 4, 15, 14}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{60699, 120, 116, 118, 53, 114, 106, 116, 116, 53, 104, 126, 120, 110, 105, 126}), true);
        // NEW_TASK allows starting from a non-activity Context. Combined with NEW_TASK, CLEAR_TASK
        // empties any existing task for the target first. NO_HISTORY keeps the activity off the
        // back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
