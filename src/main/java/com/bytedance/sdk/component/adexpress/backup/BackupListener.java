package com.bytedance.sdk.component.adexpress.backup;

import android.view.ViewGroup;

/**
 * Asked when a template ad could not render: it may put a plain (backup) view of the ad into the
 * express view. True when it did, so the ad counts as rendered; false lets the render fail.
 */
public interface BackupListener {
    boolean onBackup(ViewGroup expressView, int errorCode);
}
