/*
 * Appends the configured name from TagConfig to a text when the text contains one of the
 * configured tags. This happens only while logging is enabled. When logging is off, or the text is
 * null or empty, the input is returned unchanged.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.TagConfig;
import com.common.decrypt_string;

/**
 * 文字中包含配置的标签时，在末尾追加配置名称
 */
public class TextFilter {

    public static String appendKeywords(String text) {
        if (!LogUtils.isLogEnabled()) {
            return text;
        }
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        //标签映射
        TagConfig config = new TagConfig(SdkSettings.getInstance().getTagData());
        StringBuilder buffer = new StringBuilder(text);
        for (String item : config.getTags()) {
            // The check runs on the growing buffer, so an appended name can itself match a later
            // tag, and each matching tag appends the name again.
            if (buffer.toString().contains(item)) {
                // If the buffer already contains the first separator, the second separator is
                // used; so after a first append, later matches switch separators, and the same
                // happens from the start when the input already holds the first one.
                if (buffer.toString().contains(decrypt_string.decrypt(new int[] { 55031, 200 }))) {
                    buffer.append(decrypt_string.decrypt(new int[]{51816, 78})).append(config.getName());
                } else {
                    buffer.append(decrypt_string.decrypt(new int[]{ 55031, 200 })).append(config.getName());
                }
            }
        }
        return buffer.toString();
    }

}
