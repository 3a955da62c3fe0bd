/*
 * Base class for the intent builders. It holds the context, settings and download URL given to
 * each subclass, and leaves createIntent to the subclasses. canResolve is the shared check that
 * the intent a subclass builds is handled by some activity. It calls createIntent on every check,
 * so the subclass's build work runs again each time.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

public abstract class IntentHandler implements IntentProvider {

    protected final Context context;
    /**
     * Named downloadInfo but holds the SettingsManager that subclasses read their keys from.
     * MarketIntent passes null here, so only a subclass that never reads it may do that.
     */
    protected final SettingsManager downloadInfo;
    protected final String downloadUrl;


    public IntentHandler(Context context, SettingsManager settingsManager, String downloadUrl) {
        this.context = context;
        this.downloadInfo = settingsManager;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns true only when a context exists and the package manager finds an activity for the
     * built intent; a null context, no match or any throwable gives false.
     */
    public boolean canResolve() {
        if (this.context == null) {
            return false;
        }
        // createIntent runs outside the try block, so an exception thrown while building
        // propagates to the caller. Subclasses that return null instead make resolveActivity throw
        // inside the try, which ends as false.
        Intent intent = createIntent();

        try {
            ComponentName resolveActivity =
                    intent.resolveActivity(this.context.getPackageManager());
            if (resolveActivity != null) {
                return true;
            }
        } catch (Throwable th) {
            // The error is logged only when debug logging is on; either way control falls through
            // to return false.
            if (DownloadLogger.isDebugEnabled()) {
                String tag = decrypt_string.decrypt(new int[]{
                        53720,
                        153,
                        186,
                        171,
                        156,
                        189,
                        174,
                        177,
                        187,
                        189,
                        136,
                        180,
                        185,
                        182
                });
                String message = decrypt_string.decrypt(new int[]{
                        49801,
                        234,
                        225,
                        236,
                        234,
                        226,
                        169,
                        224,
                        250,
                        169,
                        255,
                        232,
                        229,
                        224,
                        237,
                        169,
                        239,
                        232,
                        224,
                        229,
                        236,
                        237,
                        168
                });
                Log.e(tag, message, th);
            }

        }
        return false;
    }
}
