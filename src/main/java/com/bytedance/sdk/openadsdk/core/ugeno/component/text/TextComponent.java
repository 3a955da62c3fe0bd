/*
 * Text widget that shows its text between a prefix and a suffix taken from template parameters.
 * setParam records the two parts as their keys arrive. onBind and setCenterText then replace empty
 * parts, or parts equal to a decrypted marker string, with a fixed fallback. They then join
 * prefix, middle and suffix into displayText and push it to the view.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.text;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.TextWidget;

public class TextComponent extends TextWidget {
    private String prefix;
    private String suffix;

    public TextComponent(Context context) {
        super(context);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Empty or matching parts fall back to a default value
        if (!TextUtils.isEmpty(suffix) && !TextUtils.equals(suffix, decrypt_string.decrypt(new int[]{54890, 4, 31, 6, 6}))) {
        } else {
            suffix = decrypt_string.decrypt(new int[]{21062});
        }
        if (!TextUtils.isEmpty(prefix) && !TextUtils.equals(prefix, decrypt_string.decrypt(new int[]{54890, 4, 31, 6, 6}))) {
        } else {
            prefix = decrypt_string.decrypt(new int[]{21062});
        }
        // On bind the middle is a fixed decrypted string, not the bound text; setCenterText later
        // swaps in the real middle.
        displayText = prefix + decrypt_string.decrypt(new int[]{35057, 112881, 112881}) + suffix;
        widgetView.setText(displayText);
        widgetView.setGravity(Gravity.CENTER);
        widgetView.requestLayout();
    }

    @Override
    public void setCenterText(String text) {
        // The incoming text is normalized as well as both parts, so null or the marker yields
        // prefix + fallback + suffix instead of the literal marker.
        if (TextUtils.isEmpty(text) || TextUtils.equals(text, decrypt_string.decrypt(new int[]{34029, 131, 152, 129, 129}))) {
            text = decrypt_string.decrypt(new int[]{54319});
        }
        if (TextUtils.isEmpty(suffix) || TextUtils.equals(suffix, decrypt_string.decrypt(new int[]{34029, 131, 152, 129, 129}))) {
            suffix = decrypt_string.decrypt(new int[]{54319});
        }
        if (TextUtils.isEmpty(prefix) || TextUtils.equals(prefix, decrypt_string.decrypt(new int[]{34029, 131, 152, 129, 129}))) {
            prefix = decrypt_string.decrypt(new int[]{54319});
        }
        displayText = prefix + text + suffix;
        widgetView.setText(displayText);
        widgetView.requestLayout();
    }

    @Override
    public void setParam(String key, String value) {
        // The parent still receives every pair. Only the two matching decrypted keys are captured
        // here, and a later call with the same key overwrites the earlier value.
        super.setParam(key, value);
        if (key.equals(decrypt_string.decrypt(new int[]{17314, 192, 199, 196, 205, 208, 199}))) {
            prefix = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{27880, 137, 142, 156, 141, 154}))) {
            suffix = value;
        }
    }
}
