package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.adapi.nativead.config.RenderConfig;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;

/**
 * The panel over a native ad's video (the template's controls), sized as the publisher's slot asks; the ad's express
 * view takes its taps as the ad's clicks.
 */
public class UGenVideoPanelView extends FrameLayout {
    public UGenVideoPanelView(Context context) {
        super(context);
    }

    /** Sizes the panel to the slot's express size (dp); a size of 0 or less fills the video view. */
    public void setAdSlot(RenderConfig slot) {
        int width = slot == null || slot.getExpressWidth() <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : DisplayUtils.dpToPxInt(getContext(), slot.getExpressWidth());
        int height = slot == null || slot.getExpressHeight() <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : DisplayUtils.dpToPxInt(getContext(), slot.getExpressHeight());
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }
}
