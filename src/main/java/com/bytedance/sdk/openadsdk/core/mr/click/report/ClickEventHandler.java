/*
 * Routes an ad click through a bound BaseClickAction, then launches a delegate activity and sends
 * event reports along the way. tryAction pushes the handler's user, confirm and type settings into
 * a DownloadAction just before asking the action whether to proceed. handleClick may first fetch
 * compliance info on a background task. reportClick then builds the extras JSON and side JSON,
 * reports, and launches through DelegateLauncher. Launch and render callbacks report outcomes and
 * clear TTDelegateActivity's static render callback, and a successful launch sets
 * DownloadState.finished.
 */
package com.bytedance.sdk.openadsdk.core.mr.click.report;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AppComplianceInfo;
import com.bytedance.sdk.openadsdk.core.download.AdInfoManager;
import com.bytedance.sdk.openadsdk.core.config.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.config.AppDetail;
import com.bytedance.sdk.openadsdk.core.config.AdExtraMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.bridge.action.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.interaction.click.callback.ClickCallback;
import com.bytedance.sdk.openadsdk.core.interaction.click.callback.ClickResultListener;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.ugeno.PlayableHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.render.RenderCallback;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理应用内的点击事件：外链上报、落地页、下载等
 */
public class ClickEventHandler {

    /**
     * Copied into the action only at bind time, so calling setEnabled after setAction or
     * bindAction does not reach the already bound action.
     */
    private boolean enabled = true;
    private Context context;
    private AdModel adInfo;
    private BaseClickAction action;
    /**
     * These three values reach only a DownloadAction, and only when tryAction runs.
     */
    private boolean confirmRequired = false;
    private int actionType = 0;
    private boolean fromUser = false;
    private ClickCallback clickCallback;

    public ClickEventHandler(Context context, AdModel adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    /**
     * Binds with the ad given to the constructor.
     */
    public void setAction(BaseClickAction action) {
        bindAction(action, adInfo);
    }

    /**
     * The ad passed here goes only to the action; reports and launches still use the handler's own
     * ad. A null action unbinds, after which tryAction returns true and reports carry type 0.
     */
    public void bindAction(BaseClickAction action, AdModel adInfo) {
        this.action = action;
        if (action == null) {
            return;
        }
        action.setContext(context);
        action.setAdInfo(adInfo);
        action.setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setConfirmRequired(boolean confirmRequired) {
        this.confirmRequired = confirmRequired;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * Returns true with nothing bound. Because the download settings are pushed right before
     * canProceed, changes to them take effect on the next call.
     */
    public boolean tryAction() {
        if (action == null) {
            return true;
        }
        if (action instanceof DownloadAction) {
            DownloadAction da = (DownloadAction) action;
            da.setFromUser(fromUser);
            da.setConfirmRequired(confirmRequired);
            da.setActionType(actionType);
        }
        return action.canProceed();
    }

    /**
     * 点击处理：没有点击信息时，先在后台线程拉取再上报
     *
     * @param clickInfo           点击信息，可为空
     * @param clickPosition       点击位置
     * @param screenshotClickInfo 拉取点击信息所用的参数
     * @param listener            完成结果监听
     */
    public void handleClick(AppComplianceInfo clickInfo, final String clickPosition,
                            final String screenshotClickInfo, final ClickResultListener listener) {
        // Without an ad nothing is reported and the listener is never called.
        if (adInfo == null) {
            return;
        }
        // Compliance info is fetched off the calling thread only when none was supplied, the slot
        // tag is 2 and the action is not a LandingPageAction. In that case reportClick, and
        // everything it calls directly, runs on the executor's thread.
        if (clickInfo == null && adInfo.getAdSlotTag() == 2 && !(action instanceof LandingPageAction)) {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{36421, 49, 49, 26, 33, 42, 50, 43, 41, 42, 36, 33, 26, 38, 45, 32, 38, 46})) {
                @Override
                public void run() {
                    AppComplianceInfo loadedInfo = AdInfoManager.getInstance().getAdInfo(adInfo, screenshotClickInfo);
                    reportClick(loadedInfo, clickPosition, listener);
                }
            });
        } else {
            reportClick(clickInfo, clickPosition, listener);
        }
    }

    /**
     * @param clickPosition 点击位置
     * @param listener      完成结果监听
     */
    private void reportClick(AppComplianceInfo clickInfo, String clickPosition, ClickResultListener listener) {
        // Built first so both launch paths below share one callback.
        final DelegateLauncher.LaunchCallback launchCallback = createDownloadListener(clickPosition, listener);
        String params = "", adName = "", codeId = "";
        try {
            // Supplied info is first given the ad's image score and items, then serialized; its
            // title and code id are used for reporting.
            if (clickInfo != null) {
                final AppDetail image = adInfo.getImageCallback();
                if (image != null) {
                    clickInfo.setScale((float) image.getScore());
                    clickInfo.setExtras(image.getItems());
                }
                params = clickInfo.toJson();
                adName = clickInfo.getTitle();
                codeId = clickInfo.getCodeId();
            } else {
                // Without info, the ad's extra JSON (null if absent), a title derived from the ad
                // and the extra meta's code id are used, with a fixed fallback code id when meta
                // is missing.
                params = adInfo.getExtraJson() == null ? null : adInfo.getExtraJson().toString();
                adName = PackageJsonUtils.getTitle(adInfo);
                final AdExtraMeta meta = adInfo.getExtraMeta();
                if (meta != null) {
                    codeId = meta.getCodeId();
                } else {
                    codeId = decrypt_string.decrypt(new int[]{9586});
                }
            }
            // Playable-supported ads send a status report whose mode is the open status, and only
            // when canOpen is false. All other ads send a plain click event.
            if (PlayableHelper.isSupported(adInfo)) {
                if (!PlayableHelper.canOpen(context, adInfo, adName)) {
                    int type = PlayableHelper.getOpenStatus(context, adInfo, adName);
                    reportStatus(adInfo, clickPosition, type, 0, decrypt_string.decrypt(new int[]{3630}));
                }
            } else {
                AdEventSender.reportJsonExtras(adInfo, clickPosition, decrypt_string.decrypt(new int[]{50360, 200, 215, 200, 231, 205, 200}), buildBaseObject());
            }
            // Side JSON handed to the launched activity, with the title, code id and click extra.
            final JSONObject object = new JSONObject();
            object.put(decrypt_string.decrypt(new int[]{52588, 8, 5, 13, 0, 3, 11, 51, 24, 5, 24, 0, 9}), adName);
            object.put(decrypt_string.decrypt(new int[]{34964, 240, 253, 245, 248, 251, 243, 203, 253, 247, 251, 250, 203, 225, 230, 248}), codeId);
            object.put(decrypt_string.decrypt(new int[]{6996, 48, 61, 53, 56, 59, 51, 11, 53, 36, 36, 11, 48, 49, 39, 55, 38, 61, 36, 32, 61, 59, 58}), adInfo.getClickExtra());
            final String newExtraJson = buildExtraJson(params);
            // Must run before the launch so the delegate activity's render outcome is caught; it
            // does anything only for window type 4.
            startActivityCallback(clickPosition);
            // canOpen is asked again. True picks the render-aware launch, otherwise a plain launch
            // with the same extras and launch callback.
            if (PlayableHelper.canOpen(context, adInfo, adName)) {
                reportWithExtras(clickPosition, launchCallback, newExtraJson, codeId, object);
            } else {
                DelegateLauncher.launch(context, adInfo.getDetailJson(), newExtraJson, object.toString(), launchCallback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reshapes the extras by window type. Null params pass through. Window 3 adds one fixed entry
     * and returns. Window 4 adds the endpoint, its key and the rounded download count, plus a
     * formatted size and count when a report item exists. Any other window returns params
     * unchanged.
     */
    private String buildExtraJson(String params) {
        final int window = AdDownloadConfig.getWindow(adInfo);
        JSONObject ob;
        if (params == null) {
            return params;
        }
        try {
            if (window == 4) {
                ob = new JSONObject(params);
            } else if (window == 3) {
                ob = new JSONObject(params);
                ob.put(decrypt_string.decrypt(new int[]{13306, 146, 155, 148, 158, 165, 147, 153, 149, 148, 165, 143, 136, 150}), decrypt_string.decrypt(new int[]{27551, 247, 235, 235, 239, 236, 165, 176, 176, 236, 249, 172, 178, 249, 250, 178, 235, 240, 236, 177, 239, 248, 243, 236, 235, 254, 235, 239, 178, 235, 240, 234, 235, 246, 254, 240, 177, 252, 240, 242, 176, 240, 253, 245, 176, 252, 236, 245, 178, 236, 251, 244, 178, 236, 235, 254, 235, 246, 252, 176, 234, 248, 250, 241, 240, 178, 236, 240, 234, 237, 252, 250, 176, 251, 240, 232, 241, 243, 240, 254, 251, 192, 247, 254, 241, 251, 192, 235, 254, 239, 177, 245, 236, 240, 241}));
                return ob.toString();
            } else {
                return params;
            }
            ob.put(decrypt_string.decrypt(new int[]{37089, 148, 134, 132, 143, 190, 148, 147, 141}), AdDownloadConfig.getEndpoint(adInfo));
            ob.put(decrypt_string.decrypt(new int[]{8087, 226, 240, 242, 249, 200, 250, 243, 162}), AdDownloadConfig.getEndpointKey(adInfo));
            ob.put(decrypt_string.decrypt(new int[]{62874, 254, 245, 237, 244, 246, 245, 251, 254, 197, 244, 239, 247}), formatCountRounded(adInfo.getDownloadCount()));
            final ReportItem report = adInfo.getReportItem();
            if (report == null) {
                return ob.toString();
            }
            ob.put(decrypt_string.decrypt(new int[]{62753, 64, 81, 81, 126, 82, 72, 91, 68}), formatSize(report.getType()));
            ob.put(decrypt_string.decrypt(new int[]{55880, 43, 39, 37, 37, 45, 38, 60, 23, 38, 61, 37}), formatCount(report.getLevel()));
            // params is replaced only after every put succeeds, so a JSONException, for example
            // from params that are not valid JSON, returns the original string.
            params = ob.toString();
        } catch (JSONException e) {
            // ignore
        }
        return params;
    }

    /**
     * Only window type 4 installs this one-shot static callback. It reports status 0 on success or
     * status 1 with the message on failure, then removes itself. A later call replaces it.
     */
    private void startActivityCallback(final String tag) {
        final int window = AdDownloadConfig.getWindow(adInfo);
        if (window != 4) {
            return;
        }
        TTDelegateActivity.setRenderCallback(new RenderCallback() {
            @Override
            public void onRenderFail(int code, String message) {
                reportResult(tag, 1, message);
                TTDelegateActivity.setRenderCallback(null);
            }

            @Override
            public void onRenderSuccess(gt<View> view) {
                reportResult(tag, 0, decrypt_string.decrypt(new int[]{43830}));
                TTDelegateActivity.setRenderCallback(null);
            }
        });
    }

    /**
     * Put errors are ignored, so the report is still sent with whatever fields were added.
     */
    private void reportResult(String tag, int status, String message) {
        final JSONObject obj = buildBaseObject();
        try {
            obj.put(decrypt_string.decrypt(new int[]{6772, 1, 19, 17, 26, 43, 16, 24, 43, 6, 17, 26, 16, 17, 6, 43, 18, 21, 29, 24, 43, 25, 7, 19}), message);
            obj.put(decrypt_string.decrypt(new int[]{51224, 109, 127, 125, 118, 71, 124, 116, 71, 106, 125, 118, 124, 125, 106, 71, 126, 121, 113, 116}), status);
        } catch (Exception e) {
        }
        AdEventSender.reportJsonExtras(adInfo, tag, decrypt_string.decrypt(new int[]{38993, 33, 62, 33, 14, 36, 33}), obj);
    }

    /**
     * Truncating count text. From 100000000 up, the count is integer-divided by 100000000; from
     * 10000 up, by 10000, so 123456 passes 12 to the second format. Smaller positive counts print
     * as digits, and zero or negative counts give a fixed string.
     */
    public String formatCount(long count) {
        if (count >= 100000000L) {
            return String.format(decrypt_string.decrypt(new int[]{64440, 157, 220, 111879, 147}), (count / 100000000L));
        }

        if (count >= 10000L) {
            return String.format(decrypt_string.decrypt(new int[]{53368, 93, 28, 106111, 83}), (count / 10000L));
        }

        if (count > 0) {
            return Long.toString(count);
        }

        return decrypt_string.decrypt(new int[]{25124, 9});
    }

    /**
     * Same thresholds as formatCount, but it rounds to nearest: 125000 gives 12.5, which rounds to
     * 13 where formatCount gives 12. Likewise 99995000 stays in the 10000 branch and rounds 9999.5
     * up to 10000.
     */
    public String formatCountRounded(long count) {
        if (count >= 100000000L) {
            return String.format(decrypt_string.decrypt(new int[]{10926, 139, 202, 91153, 133}), Math.round((double) count / 100000000));
        }

        if (count >= 10000L) {
            return String.format(decrypt_string.decrypt(new int[]{38020, 161, 224, 121475, 175}), Math.round((double) count / 10000));
        }

        if (count > 0) {
            return Long.toString(count);
        }

        return decrypt_string.decrypt(new int[]{19551, 114});
    }

    /**
     * 格式化包大小
     */
    public String formatSize(long sizeBytes) {
        if (sizeBytes <= 0) {
            return decrypt_string.decrypt(new int[]{63634, 191});
        }

        // Bytes become mebibytes as a double before formatting, so 5242880 gives 5.0 and 1572864
        // gives 1.5.
        double size = (double) sizeBytes / 1024 / 1024;
        return String.format(decrypt_string.decrypt(new int[]{12708, 129, 138, 149, 194, 233, 230}), size);
    }

    /**
     * Sets a boolean flag in the side JSON and lets PlayableHelper derive the final extras from
     * the window-adjusted JSON. It then launches with a render callback, so the render result is
     * reported as mode 5 or 6.
     */
    private void reportWithExtras(String clickPosition, DelegateLauncher.LaunchCallback launchCallback,
                                  String newExtraJson, String codeId, JSONObject object) throws JSONException {
        object.put(decrypt_string.decrypt(new int[]{32442, 211, 201, 229, 223, 219, 201, 195, 229, 222, 214, 229, 222, 211, 219, 214, 213, 221, 229, 202, 213, 202, 229, 207, 202, 229, 201, 206, 195, 214, 223}), true);
        String json = PlayableHelper.buildOpenExtra(context, newExtraJson, adInfo, codeId);
        RenderCallback callback = createCallback(clickPosition);
        DelegateLauncher.launchWithRender(context, adInfo.getDetailJson(), json, object.toString(), launchCallback, callback, adInfo);
    }

    /**
     * Failure reports mode 6 with the code, message and resolved URL, and success reports mode 5.
     * Both clear TTDelegateActivity's static render callback, including one set by
     * startActivityCallback.
     */
    private RenderCallback createCallback(final String clickPosition) {
        return new RenderCallback() {
            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                reportStatus(adInfo, clickPosition, 6, errorCode, errorMsg);
                TTDelegateActivity.setRenderCallback(null);
            }

            @Override
            public void onRenderSuccess(gt<View> video) {
                reportStatus(adInfo, clickPosition, 5, 0, decrypt_string.decrypt(new int[]{52420}));
                TTDelegateActivity.setRenderCallback(null);
            }
        };
    }

    /**
     * On success the click callback and listener are told, DownloadState.finished is set and a
     * success event is sent. On failure a failure event is sent before the click callback, and the
     * listener is not told. Cancel does nothing.
     */
    private DelegateLauncher.LaunchCallback createDownloadListener(final String clickPosition, final ClickResultListener listener) {
        return new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                if (clickCallback != null) {
                    clickCallback.onClickSuccess();
                }
                if (listener != null) {
                    listener.onResult();
                }
                DownloadState.finished = true;
                AdEventSender.reportJsonExtras(adInfo, clickPosition, decrypt_string.decrypt(new int[]{38959, 95, 64, 95, 112, 90, 95, 112, 75, 64, 88, 65, 67, 64, 78, 75}), buildBaseObject());
            }

            @Override
            public void onFail() {
                AdEventSender.reportJsonExtras(adInfo, clickPosition, decrypt_string.decrypt(new int[]{17319, 215, 200, 215, 248, 210, 215, 248, 196, 198, 201, 196, 194, 203}), buildBaseObject());
                if (clickCallback != null) {
                    clickCallback.onClickFail();
                }
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * 上报打开结果；mode 为 6 时附带错误码、错误信息及解析出的地址
     */
    private void reportStatus(AdModel adInfo, String clickPosition, int mode, int errorCode, String errorMsg) {
        // The report is sent with the handler's own ad, not the parameter. The error code is added
        // for mode 6 even when the parameter is null.
        final JSONObject obj = buildBaseObject();
        try {
            if (6 == mode) {
                obj.put(decrypt_string.decrypt(new int[]{48603, 190, 186, 168, 162, 132, 191, 183, 132, 169, 190, 181, 191, 190, 169, 132, 189, 186, 178, 183, 132, 184, 180, 191, 190}), errorCode);
                if (adInfo != null) {
                    // An exception from these calls skips the remaining puts, including the mode,
                    // yet the event below is still sent.
                    String url = adInfo.getDeepLinkJsonValue().getOpenUrl();
                    obj.put(decrypt_string.decrypt(new int[]{28778, 15, 11, 25, 19, 53, 14, 6, 53, 24, 15, 4, 14, 15, 24, 53, 12, 11, 3, 6, 53, 7, 25, 13}), errorMsg);
                    obj.put(decrypt_string.decrypt(new int[]{62242, 71, 67, 81, 91, 125, 70, 78, 125, 80, 71, 76, 70, 71, 80, 125, 68, 67, 75, 78, 125, 70, 81, 78}), resolveUrl(url));
                }
            }
            obj.put(decrypt_string.decrypt(new int[]{57286, 181, 174, 169, 177, 153, 163, 167, 181, 191, 153, 162, 170, 153, 162, 175, 167, 170, 169, 161, 153, 165, 169, 162, 163}), mode);
        } catch (Exception e) {
        }
        AdEventSender.reportJsonExtras(this.adInfo, clickPosition, decrypt_string.decrypt(new int[]{60464, 64, 95, 64, 111, 69, 64}), obj);
    }

    /**
     * Uses the open URL as a key in the app's key-value store. It returns null when no store
     * exists, otherwise the stored string or a fixed default.
     */
    private String resolveUrl(String url) {
        KeyValueStore prefs = AppSettings.getStore();
        if (prefs == null) {
            return null;
        }
        return prefs.getString(url, decrypt_string.decrypt(new int[]{54051}));
    }

    /**
     * Every report starts from this object, which holds the bound action's type, or 0 when no
     * action is bound.
     */
    private JSONObject buildBaseObject() {
        JSONObject obj = new JSONObject();
        try {
            int type = action != null ? action.getType() : 0;
            obj.put(decrypt_string.decrypt(new int[]{43361, 5, 14, 22, 15, 13, 14, 0, 5, 62, 21, 24, 17, 4}), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
