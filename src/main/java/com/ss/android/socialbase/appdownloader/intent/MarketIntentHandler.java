/*
 * Builds an Intent that views a URI made of an encoded scheme prefix plus this app's package name,
 * opened as a new task that stays out of history and recents.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.decrypt_string;

public class MarketIntentHandler extends IntentHandler {
    /**
     * Passes null settings and a null URL because the intent is built only from the Context's
     * package name.
     */
    public MarketIntentHandler(Context context) { super(context, null, null); }

    @Override
    public Intent createIntent() {
        // The package name comes from the Context at call time, so the URI always names the
        // running app.
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{1353, 57, 40, 42, 34, 40, 46, 44, 115}) + this.context.getPackageName());
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{56704, 225, 238, 228, 242, 239, 233, 228, 174, 243, 229, 244, 244, 233, 238, 231, 243, 174, 205, 193, 206, 193, 199, 197, 223, 213, 206, 203, 206, 207, 215, 206, 223, 193, 208, 208, 223, 211, 207, 213, 210, 195, 197, 211}), uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // NEW_TASK is required when the caller's Context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
