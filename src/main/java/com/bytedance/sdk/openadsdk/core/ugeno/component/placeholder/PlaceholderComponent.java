/*
 * Text widget that, after the normal bind, shows a fixed decrypted fallback string whenever no
 * display text was bound, so the view is never left blank.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.placeholder;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.TextWidget;

public class PlaceholderComponent extends TextWidget {
    public PlaceholderComponent(Context context) {
        super(context);
    }

    @Override
    public void onBind() {
        super.onBind();
        if (TextUtils.isEmpty(displayText)) {
            widgetView.setText(decrypt_string.decrypt(new int[]{59787, 91256, 91724}));
        }
    }
}
