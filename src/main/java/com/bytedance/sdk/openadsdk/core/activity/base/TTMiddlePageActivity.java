package com.bytedance.sdk.openadsdk.core.activity.base;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;

/**
 * The page an ad of landing type 1 shows between the click and the app's own page or download.
 * An ad with such a page is not opened directly by its link.
 */
public class TTMiddlePageActivity extends TTWebPageActivity {

    public static boolean isMiddlePage(AdModel adModel) {
        return adModel != null && AppUtils.getLandingPageType(adModel) == 1;
    }

    /** Opens the middle page of an ad that has one. */
    public static void prepare(Context context, AdModel adModel) {
        if (context == null || !isMiddlePage(adModel)) {
            return;
        }
        Intent intent = new Intent(context, TTMiddlePageActivity.class);
        AppUtils.putAdExtra(intent, adModel);
        ActivityUtils.startActivity(context, intent, null);
    }
}
