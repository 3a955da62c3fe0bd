/*
 * Reads a link, an ad id, a flag and an optional open URL from the launching Intent and passes
 * them to AdJumpHandler, which opens either an ad page or an ad link; the activity then finishes.
 * Every path finishes at once except the one where the quick-show config value is 1. On that path
 * the activity stays open until onPause finishes it.
 */
package com.ss.android.downloadlib.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.AdJumpHandler;
import com.ss.android.downloadlib.log.Logger;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;

public class JumpKllkActivity extends TTDelegateActivity {
    /**
     * Finishing on pause closes the activity once the opened target takes the foreground. This
     * also covers the quick-show path that handleIntent leaves open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppInstallHelper.finishActivity(JumpKllkActivity.this);
    }

    @Override
    protected void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{498, 154, 147, 156, 150, 158, 151, 187, 156, 134, 151, 156, 134, 210, 155, 129, 210, 156, 135, 158, 158}));
            AppInstallHelper.finishActivity(JumpKllkActivity.this);
        } else {
            String kllkUrl = intent.getStringExtra(decrypt_string.decrypt(new int[]{37342, 174}));
            long adId = intent.getLongExtra(decrypt_string.decrypt(new int[]{26917, 76, 65}), 0L);
            // Both the link and a non-zero ad id are required. An ad id missing from the extras
            // reads as 0 and lands in the warning branch.
            if (!TextUtils.isEmpty(kllkUrl) && adId != 0) {
                boolean invokeKllk = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{53011, 119, 127}), false);
                String openUrl = intent.getStringExtra(decrypt_string.decrypt(new int[]{24528, 178, 187}));
                // The page path needs the flag set and a non-empty open URL. With `&` both
                // operands are always evaluated, and both are plain reads.
                if (invokeKllk & !TextUtils.isEmpty(openUrl)) {
                    AdJumpHandler.openAdPage(JumpKllkActivity.this, kllkUrl, adId, openUrl, true);
                    AppInstallHelper.finishActivity(JumpKllkActivity.this);
                } else {
                    // A missing key reads as 0, so only an explicit 1 in the extra config selects
                    // quick show.
                    int quickShowType = DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{20046, 47, 44}), 0);
                    AdJumpHandler.openAdLink(JumpKllkActivity.this, kllkUrl, adId, quickShowType == 1);
                    // With quick show the activity is left running, and onPause is what closes it.
                    if (quickShowType != 1) {
                        AppInstallHelper.finishActivity(JumpKllkActivity.this);
                    }
                }
            } else {
                Logger.getInstance().logWarning(decrypt_string.decrypt(new int[]{51750, 65, 67, 82, 118, 71, 69, 77, 71, 65, 67, 6, 73, 84, 6, 79, 66, 6, 79, 85, 6, 72, 83, 74, 74}));
                AppInstallHelper.finishActivity(JumpKllkActivity.this);
            }
        }
    }
}
