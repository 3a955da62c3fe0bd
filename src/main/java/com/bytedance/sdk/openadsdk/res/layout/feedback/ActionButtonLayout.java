/*
 * Builds a full-width Button, 48 dp tall, and returns it without attaching it to any parent. It
 * has a flat colour background, a 16 sp label looked up through ResourceUtils by a decoded
 * resource name, and a decoded text colour.
 */
package com.bytedance.sdk.openadsdk.res.layout.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.layout.LayoutBuilder;
import com.common.decrypt_string;

/**
 * 操作按钮布局
 */
public class ActionButtonLayout implements LayoutBuilder {

    @Override
    public View buildView(Context context) {
        Button btn = new Button(context);
        btn.setId(2114387734);
        btn.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPxInt(context, 48f)
        ));
        // A GradientDrawable given only setColor paints the same solid colour in every state and
        // replaces the platform button background. As a result, this background shows no separate
        // pressed look.
        GradientDrawable selector = new GradientDrawable();
        selector.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{41217, 34, 51, 64, 56, 49, 69, 54})));
        btn.setBackground(selector);
        btn.setText(ResourceUtils.getString(context,
                decrypt_string.decrypt(new int[]{22084, 48, 48, 27, 32, 43, 51, 42, 40, 43, 37, 32})));
        btn.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{16124, 223, 154, 154, 154, 154, 154, 154})));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return btn;
    }
}
