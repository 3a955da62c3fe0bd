package com.bytedance.sdk.component.adexpress.core;

import android.app.Activity;

/**
 * Told when an activity is destroyed, so views bound to it can be released.
 */
public interface ActivityLifecycleListener {

    void onActivityDestroyed(Activity activity);
}
