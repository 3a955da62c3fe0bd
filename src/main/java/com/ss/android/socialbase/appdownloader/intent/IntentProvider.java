package com.ss.android.socialbase.appdownloader.intent;

import android.content.Intent;

/**
 * Builds the intent of one settings or installer page.
 */
public interface IntentProvider {

    Intent createIntent();
}
