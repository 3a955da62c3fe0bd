/*
 * Builds an intent with a single decrypted action and no data or extras, so it needs neither
 * settings nor a download URL and passes null for both. The target starts in a new task that keeps
 * no history and stays out of the recent-apps list.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;

public class MarketIntent extends IntentHandler {

    /**
     * Only the context is kept; createIntent never reads the null settings or the null URL.
     */
    public MarketIntent(Context context) {
        super(context, null, null);
    }

    @Override // com.ss.android.socialbase.appdownloader.intent.IntentProvider
    public Intent createIntent() {
        int actionChars[] = new int[]{
                27024,
                241,
                254,
                244,
                226,
                255,
                249,
                244,
                190,
                227,
                245,
                228,
                228,
                249,
                254,
                247,
                227,
                190,
                195,
                213,
                211,
                197,
                194,
                217,
                196,
                201,
                207,
                195,
                213,
                196,
                196,
                217,
                222,
                215,
                195
        };
        final String action;
        action = decrypt_string.decrypt(actionChars);
        final Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // EXCLUDE_FROM_RECENTS keeps the started activity out of the recent-apps list, and
        // NO_HISTORY drops it from the stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }
}
