/*
 * Builds an Intent whose action string is reused as the key of the extra that holds the handler's
 * downloadUrl. It adds one boolean extra and launches as a new, cleared task outside history.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class PackageDetailIntent extends IntentHandler {
    public PackageDetailIntent(Context context, SettingsManager settingsManager, String str) {
        super(context, settingsManager, str);
    }

    @Override // com.ss.android.socialbase.appdownloader.intent.IntentHandler
    public Intent createIntent() {
        // The action string also serves as the extra key for the download path.
        String action = decrypt_string.decrypt(new int[]{3350, 117, 121, 123, 56, 119, 120, 114, 100, 121, 127, 114, 56, 112, 127, 122, 115, 123, 119, 120, 119, 113, 115, 100, 56, 89, 70, 83, 88, 73, 80, 89, 90, 82, 83, 68});
        Intent intent = new Intent(action);
        // downloadUrl is whatever path the factory passed in: the save file's absolute path in
        // createHandler, or the default save path in tryInstall.
        intent.putExtra(action, this.downloadUrl);
        intent.putExtra(decrypt_string.decrypt(new int[]{25258, 201, 197, 199, 132, 195, 219, 197, 197, 132, 217, 207, 201, 223, 216, 207}), true);
        // Same flag set as ManageDownloadIntent: NEW_TASK for non-activity callers, CLEAR_TASK to
        // reset the target task, and NO_HISTORY so the screen is not kept after leaving.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
