/*
 * Shows a privacy dialog for one ad and relays the user's decision. handle registers a listener
 * with DelegateLauncher keyed by adId, asks TTDelegateActivity to show the dialog, and reports
 * success immediately, before any answer arrives. Later the listener forwards the outcome to the
 * injected privacy listener and sends the corresponding event with materialMeta.
 */
package com.bytedance.sdk.openadsdk.core.action;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.component.flow.core.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐私弹窗Action，弹窗后在用户操作时回调监听器并上报对应事件
 */
@ActionComponent
public class PrivacyDialogAction implements ActionHandler {

    @InjectParam(key = "context")
    private Context context;

    @InjectParam(key = "ad_id")
    private String adId;

    @InjectParam(key = "app_manage_model")
    private String appManageModel;

    @InjectParam(key = "confirm_event")
    private String confirmEvent;

    @InjectParam(key = "deny_event")
    private String denyEvent;

    @InjectParam(key = "cancel_event")
    private String cancelEvent;

    @InjectParam(key = "privacy_popup_listener")
    private DelegateLauncher.LaunchCallback privacyPopupListener;

    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, ActionCallback callback) {
        // The listener must be stored before the dialog is requested so it is present when this
        // adId's dialog reports its outcome.
        DelegateLauncher.putListener(adId, createPopupListener());
        TTDelegateActivity.showPrivacyDialog(context, adId, appManageModel);
        callback.onSuccess(dataToPass);
        return true;
    }

    /**
     * Success is reported as confirmEvent, cancel as denyEvent, and failure as cancelEvent.
     */
    private DelegateLauncher.LaunchCallback createPopupListener() {
        return new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                // With no privacy listener injected, the outcome is discarded and the event is not
                // sent.
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onSuccess();
                reportEvent(confirmEvent);
            }

            @Override
            public void onCancel() {
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onCancel();
                reportEvent(denyEvent);
            }

            @Override
            public void onFail() {
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onFail();
                reportEvent(cancelEvent);
            }
        };
    }

    private void reportEvent(String tag) {
        // A null materialMeta or a null or empty event name skips reporting, e.g. an empty
        // cancelEvent sends nothing.
        if (materialMeta == null || TextUtils.isEmpty(tag)) {
            return;
        }
        HashMap<String, Object> ext = new HashMap<>();
        ext.put(decrypt_string.decrypt(new int[]{31123, 254, 242, 231, 246, 225, 250, 242, 255, 204, 254, 246, 231, 242}), materialMeta);
        ext.put(decrypt_string.decrypt(new int[]{23600, 83, 95, 94, 68, 85, 72, 68}), context);

        // The event is built from the tag, materialMeta's deep link and the extras map holding
        // materialMeta and context.
        new EventBuilder(tag)
                .withDeepLink(materialMeta.getAdDeepLink())
                .withExtras(ext)
                .build()
                .send();
    }
}
