/*
 * Builds a reward dialog from a template that loads while the caller waits, and routes the
 * rendered view's actions to a RewardCallback. buildDialogResult checks isEnabled, makes a
 * transparent RewardDialog, asks TemplateDataLoader for the template named by adRequest, and
 * waits. onLoaded passes the template to renderInDialog, which takes extra data from getUrl,
 * builds the view with createView, and posts the add, layout and show to the UI thread. The
 * setters must run before createResult, because isEnabled, getUrl and the action handlers read
 * those fields. The result, finished and renderer fields tie one load to one dialog.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.eventlog.core.LogUploader;
import com.bytedance.sdk.component.flow.core.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateDataLoader;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.AdEventListener;
import com.xiaomi.ad.mediation.sdk.ActionData;
import com.xiaomi.ad.mediation.sdk.ActionListener;
import com.xiaomi.ad.mediation.sdk.AdViewRenderer;
import com.xiaomi.ad.mediation.sdk.MediationView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RewardDialogController {

    protected Activity activity;
    protected AdModel adInfo;
    protected AdMaterialInfo adRequest;
    /**
     * Replaced on each createView call and released by the dialog's dismiss listener.
     */
    protected AdViewRenderer renderer;

    protected String rewardAmount;
    protected String sceneId;

    /**
     * Returned as the failure when no load claims finished before the wait ends.
     */
    protected RenderResult result = new RenderResult(false, 0, decrypt_string.decrypt(new int[]{43473}));
    /**
     * Set by whichever comes first, a load or the end of the wait in buildDialogResult, and never
     * reset here, so later loads are dropped and one instance yields at most one dialog.
     */
    protected AtomicBoolean finished = new AtomicBoolean(false);
    public RewardDialogController(Activity activity, AdModel adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    /**
     * buildDialogResult reads adRequest for the template's name, url and key, so controllers that
     * build dialogs need this constructor.
     */
    public RewardDialogController(Activity activity, AdModel adInfo, AdMaterialInfo adRequest) {
        this(activity, adInfo);
        this.adRequest = adRequest;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /** Whether the reward has already been earned on this page. */
    protected boolean rewarded;
    /** The reward count the dialog's title shows. */
    protected int rewardCount;
    /** How many ads have been watched for the reward. */
    protected int adCount;
    /** Whether the dialog covers the whole screen. */
    protected boolean fullScreenDialog;
    protected String rewardName;
    protected String extraInfo;
    /** The text the dialog shows as its message. */
    protected String payload;

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setFullScreenDialog(boolean fullScreenDialog) {
        this.fullScreenDialog = fullScreenDialog;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }


    /**
     * 创建结果.子类应该覆盖，否则不会弹出弹窗
     *
     * @param callback 操作回调
     * @return 弹窗结果
     */
    public RenderResult createResult(RewardCallback callback) {
        return new RenderResult(false, 0, decrypt_string.decrypt(new int[]{60464}));
    }

    public RenderResult createFallbackResult(RewardCallback callback) {
        return new RenderResult(false, 0, decrypt_string.decrypt(new int[]{42259}));
    }

    public static class RenderResult {
        private int code;
        private String message;
        private boolean success;
        private Dialog dialog;

        public RenderResult(boolean success, int code, String message, Dialog dialog) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.dialog = dialog;
        }

        public RenderResult(boolean success, int code, String message) {
            this(success, code, message, null);
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isShowing() {
            if (dialog == null) {
                return false;
            }
            return dialog.isShowing();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /** Shows the result's dialog if it is not showing; true when the render succeeded. */
        public boolean show() {
            // A success whose dialog is already showing, for example because the posted show in
            // renderInDialog ran first, is not shown twice. The return value is success even when
            // there is no dialog.
            if (success && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            return success;
        }
    }

    /**
     * When non-empty, this replaces getDefaultUrl in getUrl, and renderInDialog parses it as a
     * JSON object.
     */
    protected String templateUrl;

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    protected Map<String, Object> extraParams;

    public void mergeExtras(Map<String, Object> extra) {
        // A null map is ignored. The first map is kept by reference, so later merges write into
        // the caller's map, and a duplicate key takes the newer value.
        if(extra == null) return;
        if (extraParams == null) {
            this.extraParams = extra;
            return;
        }
        extraParams.putAll(extra);
    }

    protected String getUrl() {
        if (!TextUtils.isEmpty(templateUrl)) {
            return templateUrl;
        }
        return getDefaultUrl();
    }

    public abstract String getDefaultUrl();


    /**
     * 构建弹窗.
     *
     * 触发后不需要主动调用 {@link #createView(JSONObject, JSONObject, ActionListener)} <br/>
     * 详细例子，请参考 {@link AdPageRewardController}
     *
     * @param callback 回调
     * @return 结果
     */
    protected RenderResult buildDialogResult(RewardCallback callback) {
        // Checking this first means a disabled controller makes no dialog and starts no load.
        if (!isEnabled()) {
            return new RenderResult(false, 0, decrypt_string.decrypt(new int[]{35255}));
        }
        RewardDialog dialog = new RewardDialog(activity);
        setTransparentBackground(dialog);
        ViewGroup layout = new FrameLayout(activity);
        // Every dismissal, whether from an action or otherwise, frees the renderer that the latest
        // createView made and drops its listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (renderer != null) {
                    /* 释放渲染器并移除回调 */
                    renderer.release();
                    renderer.setActionListener((ActionListener) null);
                }
            }
        });
        // Both name and key are the ad request's title, and the url is the request's url.
        TemplateInfo info = new TemplateInfo();
        info.setName(adRequest.getTitle());
        info.setUrl(adRequest.getUrl());
        info.setKey(adRequest.getTitle());
        // onLoaded counts the latch down exactly once, for both the null-template failure and the
        // rendered success.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        TemplateDataLoader.load(info, new TemplateDataLoader.TemplateCallback() {
            @Override
            public void onLoaded(JSONObject json) {
                // Losing this race means the wait below has already given up, so a late template
                // is dropped instead of rendering a second dialog.
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                // A null template fails with no dialog, and the wait below is released at once.
                if (json == null) {
                    result = new RenderResult(false, 0, decrypt_string.decrypt(new int[]{9904}));
                    countDownLatch.countDown();
                    return;
                }
                renderInDialog(dialog, layout, callback, json);
                // The result is set as soon as the show is posted, so success can be returned
                // before the dialog is visible. getType becomes the result's code.
                result = new RenderResult(true, getType(), adRequest.getTitle(), dialog);
                countDownLatch.countDown();
            }
        });
        try {
            // Waits up to 500 ms for the load; a load that has begun by then is waited for to its
            // end, so the result returned is the one whose dialog shows.
            countDownLatch.await(500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // When this claim succeeds, no load has begun, and the result keeps the failure set in the
        // field's initializer.
        if (!finished.compareAndSet(false, true)) {
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public void renderInDialog(RewardDialog dialog, ViewGroup layout, RewardCallback callback, JSONObject json) {
        JSONObject o;
        try {
            // The template url is used as JSON text. Text that is not JSON gives empty extra data
            // instead of failing the render.
            o = new JSONObject(getUrl());
        } catch (JSONException e) {
            o = new JSONObject();
        }
        View view = createView(json, o, new ActionListener() {
            @Override
            public void onAction(ActionData action, ActionInfo actionInfo, ActionResult result) {
                JSONObject data = action.getData();
                if (data == null) return;
                // A missing type reads as an empty string, which matches neither handled action
                // below.
                String actionType = data.optString(decrypt_string.decrypt(new int[]{36384, 84, 89, 80, 69}));
                JSONObject reportData = json.optJSONObject(decrypt_string.decrypt(new int[]{46523, 222, 205, 222, 213, 207, 228, 207, 222, 214, 203, 215, 218, 207, 222}));

                boolean lockFlag = data.optBoolean(decrypt_string.decrypt(new int[]{43558, 83, 69, 78, 71, 79, 72}), false);
                // The locked path needs report data in the template, the action's flag, and the
                // ad's lock flag. It returns early, so the plain actions below are not also run.
                if (reportData != null && lockFlag && adInfo != null && adInfo.isLockFlagSet()) {
                    dialog.dismiss();
                    AppUtils.registerJsBridges();
                    LogUploader.getInstance().upload(reportData);
                    Map<String, Object> params = new HashMap<>();
                    params.put(decrypt_string.decrypt(new int[]{15552, 178, 165, 183, 161, 178, 164, 159, 164, 169, 161, 172, 175, 167, 159, 163, 161, 172, 172, 162, 161, 163, 171}), callback);
                    // The event is named after the action type and carries the ad's JSON. The
                    // callback goes in its extras, so the event's handler can report back.
                    new EventBuilder(actionType).withAdData(adInfo.toJsonObject()).withExtras(params).build().send();
                    return;
                }
                // Both handled actions dismiss first, which also releases the renderer through the
                // dismiss listener. Any other action type is ignored.
                if (actionType.equals(decrypt_string.decrypt(new int[]{777, 108, 113, 96, 125, 86, 126, 104, 125, 106, 97}))) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onActionHandled();
                    }
                } else if (actionType.equals(decrypt_string.decrypt(new int[]{56442, 25, 21, 20, 14, 19, 20, 15, 31, 37, 13, 27, 14, 25, 18}))) {
                    dialog.dismiss();
                    notifyDismissed(callback);
                }
            }

            @Override
            public void onEvent(MediationView mediationView, String identifier, AdEventListener.AdEventType type) {

            }
        });
        // With no rendered view nothing is posted, so the dialog is never shown.
        if (view == null) return;
        // The load callback may run off the UI thread, and posting to the decor view moves the
        // view changes and show onto it.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                layout.addView(view);
                // Layout is applied before the content is set and the dialog shown, so the first
                // frame already has the scale and margins.
                applyLayout(dialog, view, getScale());
                dialog.setContentLayout(layout);
                dialog.show();
            }
        });
    }

    protected void setTransparentBackground(RewardDialog dialog) {
        // 设置背景透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A null callback is skipped.
     */
    protected void notifyDismissed(RewardCallback callback) {
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /**
     * buildDialogResult uses this as the success result's code, and AdPageRewardController returns
     * 2.
     */
    public int getType() {
        return 0;
    }

    protected float getScale() {
        // Read only by applyLayout for play style 2.
        return 0.55f;
    }



    public View createView(JSONObject template, JSONObject o, ActionListener listener) {
        // A new renderer each call. The listener and extra data are set after render, and a null
        // render returns null.
        renderer = new AdViewRenderer(activity);
        MediationView<View> renderedView = renderer.render(template);
        renderer.setActionListener(listener);
        renderer.setExtraData(o);
        if (renderedView == null) {
            return null;
        }
        return renderedView.getView();
    }

    public void applyLayout(Dialog dialog, View view, float scale) {
        if (dialog == null || view == null) return;
        // Play style 1 lifts the dialog window 20 dp by giving its y offset a negative value.
        if (adInfo.getPlayStyle() == 1) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            int pt = DisplayUtils.dpToPxInt(activity, -20.0F);
            lp.y = pt;
            dialog.getWindow().setAttributes(lp);
        }
        if (adInfo.getPlayStyle() == 2) {
            // Scaling does not change measured size, so the sizes below are unscaled. With a pivot
            // at the top edge, the view shrinks toward its top.
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setPivotY(0);
            // Zero is an unspecified measure spec, so the view reports its natural size.
            view.measure(0, 0);
            int contentWidth = view.getMeasuredWidth();
            int contentHeight = view.getMeasuredHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, view.getMeasuredHeight());
            // For example, scale 0.75 and width 800 give a left margin of 200. With screen height
            // 2000, view height 1200 and status bar 60, the top margin is max((2000 − 900) / 2 −
            // 60, 60) = 490.
            int margin = (int) (contentWidth * (1F - scale));
            params.leftMargin = margin;
            int topMargin = (int) Math.max((DisplayUtils.getScreenHeight(activity) - contentHeight * scale) / 2f - DisplayUtils.getStatusBarHeight(activity),
                    DisplayUtils.getStatusBarHeight(activity));
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    // 用来判断当前控制器是否可用
    public boolean isEnabled() {
        // Always true here, so buildDialogResult proceeds. Subclasses such as
        // AdPageRewardController narrow this.
        return true;
    }
}
