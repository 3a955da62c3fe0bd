/*
 * Decides how a reward-style ad should be shown for a click, fills params with flags, records play
 * data and then asks the click control to show the ad. The handler returns the negation of
 * tryShowAd, so a successful show attempt yields false. Playable clicks keep the state's source
 * and pass fallback according to state.isAllowed(). Other clicks derive the source and the video
 * mode and write both back onto the shared state before the attempt.
 */
package com.bytedance.sdk.openadsdk.core.click.intercept;

import com.bytedance.sdk.openadsdk.proxy.model.data.PlayableAdType;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.common.decrypt_string;

import java.util.Map;

public class FallbackRequest extends AdClickHandler {
    /**
     * When set, the playable branch writes its first flag even if the state's extra is not a
     * PlayableAdType.
     */
    protected boolean skipEnabled = false;

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    /**
     * Returns the opposite of tryShowAd. Non-playable clicks store the chosen source and video
     * mode on state and always pass fallback and extras as true.
     */
    @Override
    public boolean onInterceptClick(Map<String, Object> params) {
        String source = this.state.getSource();
        boolean useInline = false;
        boolean fallbackFlag = false;
        boolean addExtras = false;
        if (this.state.isPlayable()) {
            if (this.state.getExtra() instanceof PlayableAdType || this.skipEnabled)
                params.put(decrypt_string.decrypt(new int[]{8492, 69, 95, 115, 66, 73, 73, 72, 115, 94, 73, 92, 67, 94, 88, 115, 79, 64, 69, 79, 71, 115, 78, 89, 88, 88, 67, 66}), true);
            fallbackFlag = this.state.isAllowed();
            params.put(decrypt_string.decrypt(new int[]{37239, 28, 18, 14, 40, 24, 7, 18, 25, 40, 1, 30, 19, 18, 24, 40, 19, 18, 3, 22, 30, 27, 40, 7, 22, 16, 18, 40, 19, 30, 5, 18, 20, 3}), true);
        } else {
            // A landing-mode video keeps the stored source; otherwise the source becomes the name
            // derived from the state's action type.
            useInline = VideoAdChecker.isVideoLandingMode(this.templateInfo);
            source = useInline ? this.state.getSource() : AppUtils.getActionName(this.state.getActionType());
            this.state.setSource(source);
            this.state.setVideoMode(useInline);
            fallbackFlag = true;
            addExtras = true;
        }
        // The tag flag and the recorded play data go into params before tryShowAd receives the
        // map.
        putTagFlag(params);
        this.clickControl.recordPlayData(this.templateInfo, params);
        boolean tried = this.clickControl.tryShowAd(params, useInline, source, fallbackFlag, addExtras, false);
        return !tried;
    }
}
