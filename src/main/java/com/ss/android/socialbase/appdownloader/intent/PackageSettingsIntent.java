/*
 * Builds an intent with a fixed decrypted action that carries the download URL and two boolean
 * extras set to true, all under fixed decrypted names. The settings passed in are never read. The
 * target starts in a new, cleared task that keeps no history.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public class PackageSettingsIntent extends IntentHandler {

    public PackageSettingsIntent(Context context, SettingsManager settingsManager, String downloadUrl) {
        super(context, settingsManager, downloadUrl);
    }

    @Override // com.ss.android.socialbase.appdownloader.intent.IntentProvider
    public Intent createIntent() {
        String action = decrypt_string.decrypt(new int[]{
                53028,
                71,
                75,
                73,
                10,
                69,
                74,
                64,
                86,
                75,
                77,
                64,
                10,
                66,
                77,
                72,
                65,
                73,
                69,
                74,
                69,
                67,
                65,
                86,
                10,
                98,
                109,
                104,
                97,
                123,
                107,
                116,
                97,
                106
        });
        Intent intent = new Intent(action);

        // The URL is put as given; if it is null the extra is still added, with a null value.
        String downloadUrl =
                this.downloadUrl;
        String urlKey = decrypt_string.decrypt(new int[]{
                24015,
                137,
                166,
                163,
                170,
                159,
                174,
                187,
                167,
                155,
                160,
                141,
                170,
                128,
                191,
                170,
                161,
                142,
                169,
                187,
                170,
                189,
                156,
                172,
                174,
                161
        });
        intent.putExtra(urlKey, downloadUrl);

        String firstFlagKey = decrypt_string.decrypt(new int[]{
                3819,
                136,
                132,
                134,
                197,
                130,
                154,
                132,
                132,
                197,
                152,
                142,
                136,
                158,
                153,
                142
        });
        // Both boolean extras are put on every call; no path leaves them out or sets them to
        // false.
        intent.putExtra(firstFlagKey, true);

        String secondFlagKey = decrypt_string.decrypt(new int[]{
                46985,
                198,
                249,
                236,
                231,
                217,
                232,
                251,
                236,
                231,
                253,
                200,
                231,
                237,
                197,
                230,
                234,
                232,
                253,
                224,
                230,
                231,
                205,
                236,
                250,
                253,
                207,
                224,
                229,
                236
        });
        intent.putExtra(secondFlagKey, true);

        // NEW_TASK with CLEAR_TASK clears any existing task of the target, and NO_HISTORY drops
        // the activity from the stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
