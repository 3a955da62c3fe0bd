/*
 * Computes panel sizes and margins from DisplayUtils.pxToDp values. getPanelSizes takes the real
 * screen size, orders its sides by orientation and subtracts the status bar where needed.
 * getPanelMargins calls it and derives symmetric margins from a ratio and a margin fraction. The
 * margins come back as left, top, right, bottom.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.util;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.common.decrypt_string;

/**
 * 弹窗布局尺寸计算
 */
public final class PanelLayoutUtils {

    /**
     * 获取布局的尺寸值
     *
     * @param ratioH 高宽比
     * @return 尺寸值, 第一个是宽, 第二个是高
     */
    public static float[] getPanelSizes(Context context, float ratioH, int orientation) {
        // The names are swapped relative to their sources, but the min and max below order the two
        // sides, so only their values matter.
        int maxWidth = DisplayUtils.pxToDp(context, DisplayUtils.getRealScreenHeight(context));
        int maxHeight = DisplayUtils.pxToDp(context, DisplayUtils.getRealScreenWidth(context));
        float height = 0, width = 0;
        if (orientation == ORIENTATION_LANDSCAPE) {
            //横屏
            width = Math.max(maxWidth, maxHeight);
            height = Math.min(maxWidth, maxHeight);

        } else {
            //竖屏
            width = Math.min(maxWidth, maxHeight);
            height = Math.max(maxWidth, maxHeight);
        }
        int statusHeight = DisplayUtils.pxToDp(context, DisplayUtils.getStatusBarHeight(context));
        // With ratioH exactly 100 and no possible notch, the full screen is used. Otherwise the
        // status bar is taken from the height in portrait and from the width in landscape; for
        // example, 360 x 800 in portrait with a 24 status bar gives 360 x 776.
        if (DisplayUtils.isNotchPossible() || ratioH != 100f) {
            if (orientation != ORIENTATION_LANDSCAPE) {
                height = height - statusHeight;
            } else {
                if (decrypt_string.decrypt(new int[]{ 50080, 243, 237, 141, 225, 146, 144, 151, 230 }).equals(SdkInfo.getChannel())) {
                    // 该渠道下减去两倍状态栏高度
                    width = width - statusHeight * 2;
                } else {
                    width = width - statusHeight;
                }
            }
        }

        return new float[]{width, height};
    }

    /**
     * 获取布局的内边距
     */
    public static int[] getPanelMargins(Context context, float ratioHeight, float margin, int orientation) {
        // ratioHeight is also passed in as ratioH, so any ratio other than 100 triggers the status
        // bar subtraction.
        float[] sizes = getPanelSizes(context, ratioHeight, orientation);
        float width = sizes[0], height = sizes[1];
        int leftRight, topBottom;
        if (orientation != ORIENTATION_LANDSCAPE) {
            //竖屏
            float maxWidth = Math.min(width, height);
            // Portrait example: sizes 360 x 776, margin 0.1 and ratio 0.75 give leftRight 36,
            // inner width 288, dialog height 288 / 0.75 = 384 and topBottom (776 - 384) / 2 = 196;
            // the clamp keeps it at least 0.
            leftRight = (int) (maxWidth * margin);
            float maxHeight = width - leftRight - leftRight;
            float dialogHeight = maxHeight / ratioHeight;
            topBottom = (int) Math.max((height - dialogHeight) / 2, 0f);
        } else {
            //横屏
            float maxHeight = Math.min(width, height);

            // Landscape example: sizes 776 x 360, margin 0.1 and ratio 0.75 give topBottom 36,
            // inner height 288, panel width 288 * 0.75 = 216 and leftRight (776 - 216) / 2 = 280.
            topBottom = (int) (maxHeight * margin);
            leftRight = (int) Math.max((width - (height - topBottom - topBottom) * ratioHeight) / 2, 0f);
        }
        return new int[]{leftRight, topBottom, leftRight, topBottom};
    }

}
