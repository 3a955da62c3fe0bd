/*
 * Decides what a click on a native ad button does once AdClickHandler's reporter checks have
 * passed. If the play key matches and the source differs from one fixed value, it tries the reward
 * play helper. Otherwise, when a container and target URL exist, it delegates to a FallbackRequest
 * that shares the same state and helper. Failing both, it binds the ad to the current status
 * handler and flags the extra map. The boolean returned here becomes handleClick's result.
 */
package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.AdPlayer;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.nativeview.EventReporter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class NativeButtonInterceptor extends AdClickHandler {

    @Override
    public boolean onInterceptClick(final Map<String, Object> extraInfo) {
        // When the key matches but the source equals the fixed value, control falls through to the
        // checks below.
        if (AdPlayer.checkPlayKey(templateInfo, state.getPlayKey())) {
            String source = state.getSource();
            boolean otherSource = !decrypt_string.decrypt(new int[] { 18240, 38, 37, 37, 36, 31, 54, 41, 36, 37, 47, 31, 45, 41, 36, 36, 44, 37, 31, 48, 33, 39, 37 }).equals(source);
            if (otherSource) {
                // The result is inverted: when tryShowAd returns true, this returns false, and the
                // reverse.
                boolean canPlay = !clickControl.tryShowAd(extraInfo, true, AppUtils.getActionName(state.getActionType()), state.isAutoPlay(), false, true);
                return canPlay;
            }
        }
        if (container != null && state != null && state.getTargetUrl() != null) {
            FallbackRequest downloadAction = new FallbackRequest();
            // The fallback shares this handler's state and play helper by reference, so its
            // setters write into the same context.
            downloadAction.state = state;
            downloadAction.setFallbackInfo(state.getExtraInfo());
            downloadAction.setPlayKey(state.getPlayKey());
            downloadAction.setContext(context);
            downloadAction.setSkipAll(state.isAutoPlay());
            downloadAction.clickControl = clickControl;
            return downloadAction.onInterceptClick(extraInfo);
        }
        AdStatusHandler adStatusHandler = state.getCurrentTarget();
        // Without a status handler, the ad's event is reported and the click counts as consumed.
        if (adStatusHandler == null) {
            EventReporter.reportEvent(templateInfo);
            return true;
        }
        // Runs before bindAd, so the handler already carries any matched flag when the ad is
        // bound.
        markIfLabelMatch(adStatusHandler);
        putTagFlag(extraInfo);
        final JSONObject extraObject = templateInfo.toJsonObject();
        adStatusHandler.setButton(adSlot instanceof Button);
        adStatusHandler.bindAd(templateInfo, extraObject);
        extraInfo.put(decrypt_string.decrypt(new int[] { 12262, 133, 137, 136, 144, 131, 148, 146, 185, 148, 131, 149 }), true);
        clickControl.putPlayableFlags();
        return false;
    }

    /**
     * Marks the handler matched when the container is visible. Otherwise it marks it only when the
     * clicked view is a TextView whose text contains a fixed mark and whose resource entry name
     * starts with a fixed prefix. A missing view, context or container, or any exception, leaves
     * it unmarked.
     */
    private void markIfLabelMatch(AdStatusHandler handler) {
        if (handler == null) {
            return;
        }
        if (adSlot == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (container.isVisible()) {
            handler.setMatched(true);
            return;
        }
        try {
            if (!(adSlot instanceof TextView)) {
                return;
            }
        } catch (Throwable ignored) {
            return;
        }
        final String labelMark = decrypt_string.decrypt(new int[] { 63280, 112955, 96333 });
        String entryName;
        try {
            if (adSlot instanceof TextView) {
                CharSequence content = ((TextView) adSlot).getText();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (!content.toString().contains(labelMark)) {
                    return;
                }
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            // Android throws for a view id with no resource; the catch then leaves the handler
            // unmarked.
            entryName = resources.getResourceEntryName(adSlot.getId());
            if (TextUtils.isEmpty(entryName)) {
                return;
            }
        } catch (Throwable ignored) {
            return;
        }
        final String entryPrefix = decrypt_string.decrypt(new int[] { 43985, 165, 165 });
        try {
            if (!entryName.startsWith(entryPrefix)) {
                return;
            }
            handler.setMatched(true);
        } catch (Throwable ignored) {
        }
    }
}
