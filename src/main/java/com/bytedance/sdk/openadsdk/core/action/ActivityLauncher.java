/*
 * Either returns at once, opens the injected url with an Intent, or starts the Activity class
 * picked by activityType with the merged slot data copied into its extras. handle reads the
 * injected fields, picks one path and reports the result through the ActionCallback; openDeepLink
 * serves only the interaction type 2 path. The Activity path reports later from the start
 * callback, while the url path reports before handle returns.
 */
package com.bytedance.sdk.openadsdk.core.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.flow.annotation.ActionComponent;
import com.bytedance.sdk.component.flow.annotation.InjectParam;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.action.ActionHandler;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 启动 Activity 的 Action
 */
@ActionComponent(scope = "SINGLETON")
public class ActivityLauncher implements ActionHandler {

    @InjectParam(key = "context")
    private Context context;

    @InjectParam(key = "activity_type")
    private int activityType;

    @InjectParam(key = "material_meta")
    private AdModel materialMeta;

    @InjectParam(key = "url")
    private String url;

    @InjectParam(key = "interaction_type")
    private int interactionType;

    @InjectParam(key = "is_open_web_page")
    private boolean openWebPage;

    @Override
    public boolean handle(Map<String, Object> slotData, Map<String, Object> dataToPass, final ActionCallback callback) {
        LogUtils.debug(decrypt_string.decrypt(new int[]{26830, 155, 141, 166, 175, 167, 160, 145, 130, 158}), decrypt_string.decrypt(new int[]{40904, 132, 169, 166, 172, 161, 166, 175, 152, 169, 175, 173, 137, 171, 188, 161, 167, 166, 232, 169, 171, 188, 232, 187, 188, 169, 186, 188}));

        // When a web page is to be opened, this step does nothing and returns true without calling
        // either callback method.
        if (openWebPage) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{26830, 155, 141, 166, 175, 167, 160, 145, 130, 158}), decrypt_string.decrypt(new int[]{35577, 148, 176, 138, 182, 137, 156, 151, 174, 156, 155, 169, 152, 158, 156, 217, 196, 217, 141, 139, 140, 156}));
            return true;
        }

        // 交互类型为 2 时直接通过 url 打开
        if (interactionType == 2) {
            // For type 2 no Activity class is looked up; the boolean from openDeepLink picks the
            // callback method and is also the return value.
            boolean openUrl = openDeepLink();
            if (openUrl) {
                callback.onSuccess(dataToPass);
            } else {
                callback.onFailure(dataToPass);
            }
            return openUrl;
        }

        Intent intent = new Intent(context, AppUtils.getActivityClass(activityType));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a context that
        // is not itself an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(decrypt_string.decrypt(new int[]{24381, 84, 78, 98, 82, 72, 73, 88, 79, 98, 94, 81, 84, 94, 86}), true);

        // A null slotData fails the step with false, and the intent built above is dropped.
        if (slotData == null) {
            LogUtils.warn(decrypt_string.decrypt(new int[]{26830, 155, 141, 166, 175, 167, 160, 145, 130, 158}), decrypt_string.decrypt(new int[]{41444, 148, 133, 150, 133, 137, 196, 217, 217, 196, 138, 145, 136, 136}));
            callback.onFailure(dataToPass);
            return false;
        }
        // Changes the caller's slotData: the dataToPass entries are added, and on an equal key the
        // dataToPass value replaces the slot value.
        slotData.putAll(dataToPass);

        slotData.remove(decrypt_string.decrypt(new int[]{30178, 129, 141, 140, 150, 135, 154, 150}));
        slotData.remove(decrypt_string.decrypt(new int[]{7882, 171, 169, 190, 163, 188, 163, 190, 179, 149, 190, 179, 186, 175}));

        String key = decrypt_string.decrypt(new int[]{3449, 10, 22, 12, 11, 26, 28});
        // The type entry is taken out so the copy loop below does not add it as a String; it is
        // written once as an int instead.
        Object tempType = slotData.remove(key);
        AppUtils.putAdExtraMap(slotData, materialMeta);
        boolean typeMissing = tempType == null || TextUtils.isEmpty(tempType.toString());
        // -1 is kept for a missing or unparsable type, e.g. "7" gives 7 while null, "" or "7a"
        // give -1.
        int adType = -1;

        if (!typeMissing) {
            try {
                adType = Integer.parseInt(tempType.toString());
            } catch (Exception exception) {
                // ignore
            }
        }

        intent.putExtra(key, adType);
        // Each remaining non-null value is stored as its toString, so an Integer 3 arrives as the
        // String "3"; null values are skipped.
        for (Map.Entry<String, Object> adItem : slotData.entrySet()) {
            Object objectValue = adItem.getValue();
            if (objectValue == null) {
                continue;
            }
            intent.putExtra(adItem.getKey(), objectValue.toString());
        }

        // Success is reported only after the start succeeds, with a boolean flag added to
        // dataToPass first; handle itself returns true whatever the outcome.
        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
                dataToPass.put(decrypt_string.decrypt(new int[]{40551, 14, 20, 56, 8, 23, 2, 9, 56, 16, 2, 5, 56, 23, 6, 0, 2}), true);
                callback.onSuccess(dataToPass);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(dataToPass);
            }
        });
        return true;
    }

    private boolean openDeepLink() {
        // An invalid url, or one that Uri.parse rejects, makes the type 2 path report failure.
        if (!DeviceUtils.isValidUrl(url)) {
            return false;
        }
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{4843, 138, 133, 143, 153, 132, 130, 143, 197, 130, 133, 159, 142, 133, 159, 197, 138, 136, 159, 130, 132, 133, 197, 189, 162, 174, 188}));
        try {
            intent.setData(Uri.parse(url));
        } catch (Exception exception) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No start callback is passed, so true only means the start was requested, not that an
        // Activity opened.
        ActivityUtils.startActivity(context, intent, null);
        return true;
    }
}
