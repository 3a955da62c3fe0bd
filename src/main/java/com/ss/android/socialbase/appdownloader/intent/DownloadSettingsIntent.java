/*
 * Builds a fixed intent whose action is Constants.ACTION_PREFIX followed by a decrypted suffix.
 * Unlike the settings-driven handlers, neither the action nor the extra names depend on
 * SettingsManager. It attaches the download URL and the integer 1 under two decrypted extra names,
 * and starts the target in a new, cleared task that is kept out of history.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.Constants;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class DownloadSettingsIntent extends IntentHandler {


    public DownloadSettingsIntent(Context context, SettingsManager settingsManager, String downloadUrl) {
        super(context, settingsManager, downloadUrl);
    }

    @Override // com.ss.android.socialbase.appdownloader.intent.IntentProvider
    public Intent createIntent() {
        String intentAction;
        // The action is the shared prefix with the suffix appended, so changing
        // Constants.ACTION_PREFIX changes which component this intent matches.
        intentAction = Constants.ACTION_PREFIX + decrypt_string.decrypt(new int[]{
                60870,
                232,
                160,
                175,
                170,
                163,
                171,
                167,
                168,
                167,
                161,
                163,
                180,
                232,
                175,
                168,
                178,
                163,
                168,
                178,
                232,
                167,
                165,
                178,
                175,
                169,
                168,
                232,
                132,
                148,
                137,
                145,
                149,
                131,
                148,
                153,
                128,
                143,
                138,
                131
        });

        Intent intent = new Intent(intentAction);

        int[] urlKeyChars = {45621,
                118,
                64,
                71,
                71,
                80,
                91,
                65,
                113,
                92,
                71};
        intent.putExtra(decrypt_string.decrypt(urlKeyChars),
                this.downloadUrl);

        int[] modeKeyChars = new int[]{
                14500,
                231,
                209,
                214,
                214,
                193,
                202,
                208,
                233,
                203,
                192,
                193};
        // The 1 is stored as an int extra; a receiver that reads it with another typed getter gets
        // that getter's default instead.
        intent.putExtra(decrypt_string.decrypt(modeKeyChars), 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NO_HISTORY removes the started activity from the stack once the user leaves it, so
        // pressing back does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
