/*
 * Runs a reward offer for a playable ad on behalf of a RewardHost. handleAction either starts
 * loading a reward ad right away or first shows a confirmation dialog whose confirm button starts
 * the same load. requestAd looks up cached ad info and asks RewardAdManager to load an ad. On
 * success it configures the returned RewardAd with this presenter's amount, the next retry count
 * and the reward texts, then tells the host it is ready. submitReward and notifyClose send
 * commands to another process through an AIDL binder on background tasks, and restoreState applies
 * the reply. loading, adReady and complete are atomic flags, view work from callbacks is posted to
 * the main thread, and toJson/fromJson save and restore the scalar state.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.dialog.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.api.model.ad.AdResponse;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppEventService;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardAd;
import com.bytedance.sdk.openadsdk.core.component.reward.playable.PlayableDialogStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.playable.PlayableStrategy;
import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardActionListener;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdListener;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardAdManager;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdTemplateInfo;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlConnectionManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.AidlBase;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.service.ad.load.callback.AdCallback;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.widget.TTProgressBar;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Presenter: 控制 RewardDialog 的行为
 * 可通过 JSON 保存/恢复状态
 */
public class RewardPresenter implements PlayableSettings {

    /**
     * Every path reads the activity, ad and ad model from this host; handleAction and submitReward
     * do nothing when it or its activity or ad is null.
     */
    private final PlayableSettings.RewardHost host;

    // 状态
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set to true only after a load returns a RewardAd, and nothing in this class clears it again.
     */
    private final AtomicBoolean adReady = new AtomicBoolean(false);
    /**
     * Only written by setComplete and fromJson, and only read by isComplete and toJson.
     */
    private final AtomicBoolean complete = new AtomicBoolean(false);

    /**
     * Passed to the loaded ad, and turned into a string to serve as the cache key when the ad has
     * no deep link.
     */
    private int rewardAmount;
    /**
     * Zero means a first attempt. A loaded ad gets this value plus one, so retryCount 0 gives the
     * ad 1. Without rewardOnEnd, submitReward treats only 0 as ready.
     */
    private int retryCount = 0;
    /**
     * Picks the submitReward branch: a cross-process check when true, a local decision from
     * retryCount when false.
     */
    private boolean rewardOnEnd;
    /**
     * Gate checked by handleAction. submitReward clears it before the cross-process check, and
     * restoreState sets it from the reply's success flag.
     */
    private boolean canReward = true;

    /**
     * The reward name and tip go to the confirmation dialog and to the loaded ad. They are
     * replaced by the cross-process reply or by fromJson.
     */
    private String rewardName;
    private String rewardTip;
    private String sessionId;
    private String sessionKey;

    /**
     * Only filled from the cross-process reply, and only used as the confirmation dialog's button
     * label.
     */
    private String buttonText;
    private RewardDialog dialog;

    public RewardPresenter(PlayableSettings.RewardHost host) {
        // One value is shared as the starting value of all five string fields, so they stay equal
        // until setters, restoreState or fromJson replace them.
        String initial = decrypt_string.decrypt(new int[]{46864});
        rewardName = initial;
        rewardTip = initial;
        sessionId = initial;
        sessionKey = initial;
        buttonText = initial;
        this.host = host;
    }

    @Override
    public void setComplete(boolean complete) {
        this.complete.set(complete);
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void setRewardOnEnd(boolean rewardOnEnd) {
        this.rewardOnEnd = rewardOnEnd;
    }

    @Override
    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    @Override
    public boolean isComplete() {
        return complete.get();
    }

    @Override
    public boolean handleAction(int action) {
        // Returns false and does nothing when host data is missing, while a load is in flight, or
        // while rewarding is blocked. Any other action returns true, including unknown ones and
        // the load paths, whether or not the load later succeeds.
        if (host == null || host.getActivity() == null || host.getAd() == null) {
            return false;
        }
        if (loading.get()) {
            return false;
        }
        if (!canReward) {
            return false;
        }

        String type = decrypt_string.decrypt(new int[]{3463, 245, 226, 240, 230, 245, 227, 216, 230, 224, 230, 238,
                233});
        String subType = decrypt_string.decrypt(new int[]{32320, 50, 37, 55, 33, 50, 36, 31, 37, 46, 36, 35, 33, 50,
                36});

        // 1 和 3 直接加载广告，2 先弹出确认对话框，其他值不做处理
        switch (action) {
            case 1:
                // Actions 1 and 3 show the same centered progress bar through the host and start
                // the request. They then report a click event whose first two labels are the same
                // and whose third argument differs per action.
                host.setLoading(View.VISIBLE, createProgressBar(host.getActivity()));
                requestAd();
                AdEventSender.sendReportWithString(host.getAd(), subType, type,
                        decrypt_string.decrypt(new int[]{44607, 90, 81, 91, 92, 94, 77, 91}));
                break;
            case 2:
                // Returns the dialog result directly, so a non-playable ad makes handleAction
                // report false for action 2.
                return showRewardVideo();
            case 3:
                host.setLoading(View.VISIBLE, createProgressBar(host.getActivity()));
                requestAd();
                AdEventSender.sendReportWithString(host.getAd(), subType, type,
                        decrypt_string.decrypt(new int[]{7404, 154, 133, 136, 137, 131, 156, 128, 141, 149, 133, 130,
                                139}));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean isAdReady() {
        return adReady.get();
    }

    @Override
    public void dismissDialog() {
        // The dialog is dismissed only if one exists, but notifyClose runs in every case, so the
        // other process hears of the close even with no dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        notifyClose();
    }

    @Override
    public void submitReward() {
        if (host == null || host.getActivity() == null || host.getAd() == null) {
            return;
        }
        // Only downloadable ads take part; for others the host is not told anything.
        if (!AdTemplateInfo.isDownloadable(host.getAd())) {
            return;
        }
        if (rewardOnEnd) {
            // Blocks handleAction and shows the host a not-ready state with the current texts
            // until the reply arrives and restoreState decides.
            canReward = false;
            host.notifyAdReady(false, rewardName, rewardTip);
            // Computed before the task is queued, so the count sent is the one at call time;
            // retryCount 2 sends 3.
            final int retry = retryCount + 1;
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{19848, 237, 240, 237, 235, 253,
                    252, 237, 197, 253, 228, 252, 225, 216, 250, 231, 235, 237, 251, 251, 203, 233, 228, 228, 234, 233,
                    235, 227})) {
                @Override
                public void run() {
                    try {
                        // The binder round trip runs on a TaskExecutor task, not on the caller's
                        // thread.
                        AppEventService getBinder = AidlBase.fromBinder(
                                AidlConnectionManager.getInstance(AppContext.getContext()).getBinder(5)
                        );
                        Bundle bundle = new Bundle();
                        bundle.putInt(decrypt_string.decrypt(new int[]{63684, 167, 165, 168, 168, 166, 165, 167, 175,
                                155, 161, 188, 176, 182, 165, 155, 175, 161, 189, 155, 170, 161, 188, 176, 155, 180,
                                168, 165, 189, 155, 165, 163, 165, 173, 170, 155, 167, 171, 177, 170, 176}), retry);
                        String rewardId = AdTemplateInfo.getTemplateId(host.getAdModel());
                        Bundle fromData = getBinder.sendCommand(rewardId, decrypt_string.decrypt(new int[]{56634, 93,
                                95, 78, 106, 86, 91, 67, 123, 93, 91, 83, 84, 121, 85, 84, 94, 83, 78, 83, 85, 84}),
                                bundle);
                        // A null reply makes restoreState throw, and the catch swallows it. Any
                        // failure here therefore leaves canReward false, and handleAction keeps
                        // refusing.
                        restoreState(fromData);
                    } catch (Throwable ignored) {
                    }
                }
            }, 5);
        } else {
            // With no end-of-play check, readiness is only whether this is the first attempt.
            // retryCount 1 gives not-ready and canReward false, so later actions are refused.
            boolean ready = retryCount == 0;
            host.notifyAdReady(ready, null, null);
            canReward = ready;
        }
    }

    @Override
    public boolean isDialogShowing() {
        // Reports false when no dialog has been created, instead of failing on a null reference.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    private void restoreState(Bundle fromData) {
        // Reads a success flag and three texts from the reply. Bundle.getString yields null for an
        // absent key, so missing texts become null.
        boolean success = fromData.getBoolean(decrypt_string.decrypt(new int[]{56519, 183, 171, 166, 190, 152, 166,
                160, 166, 174, 169, 152, 166, 171, 171, 168, 176}));
        rewardName = fromData.getString(decrypt_string.decrypt(new int[]{62598, 246, 234, 231, 255, 217, 231, 225, 231,
                239, 232, 217, 244, 227, 241, 231, 244, 226, 217, 232, 231, 235, 227}));
        rewardTip = fromData.getString(decrypt_string.decrypt(new int[]{15966, 46, 50, 63, 39, 1, 63, 57, 63, 55, 48,
                1, 44, 59, 41, 63, 44, 58, 1, 63, 51, 49, 43, 48, 42}));
        buttonText = fromData.getString(decrypt_string.decrypt(new int[]{62079, 26, 7, 11, 13, 30, 32, 22, 17, 25,
                16}));
        // canReward follows the reply. The host is told only on success, with the main-thread post
        // needed because this runs on the background task; on failure the host keeps the not-ready
        // state that submitReward set.
        canReward = success;
        if (canReward) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    host.notifyAdReady(true, rewardName, rewardTip);
                }
            });
        }
    }

    private void requestAd() {
        try {
            // Set first so that handleAction and the dialog callbacks refuse to start a second
            // request. Failures and non-RewardAd results clear it; a successful load leaves it
            // set, so later actions are refused.
            loading.set(true);
            // The cache key is the ad's deep link when present. Otherwise it is the reward amount
            // as a string, so an amount of 10 looks up "10".
            String code = AdTemplateInfo.getDeepLink(host.getAd());
            if (TextUtils.isEmpty(code)) {
                code = String.valueOf(rewardAmount);
            }
            if (TextUtils.isEmpty(code)) {
                code = String.valueOf(AppUtils.getSubType(host.getAd()));
            }
            AdEvent adInfo = RewardCacheManager.getInstance().getAdInfo(code);
            String url = AdTemplateInfo.getDownloadUrl(host.getAd());
            // The current retryCount goes into the load request, and the loaded ad is given that
            // value plus one.
            RewardAdManager.getInstance().loadAd(adInfo, url, retryCount, new RewardAdListener(new AdCallback(null) {
                @Override
                public void onSuccess(final AdResponse response) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response instanceof RewardAd) {
                                RewardAd playable = (RewardAd) response;
                                // The loaded ad is prepared before the host is told, so
                                // onRewardReady sees a configured ad.
                                playable.setRewardEnabled(true);
                                playable.setRewardAmount(rewardAmount);
                                playable.setRetryCount(retryCount + 1);
                                playable.setAdModel(host.getAdModel());
                                // The texts are copied only when both are non-empty; otherwise the
                                // ad keeps its own values.
                                if (!TextUtils.isEmpty(rewardName) && !TextUtils.isEmpty(rewardTip)) {
                                    playable.setRewardTip(rewardTip);
                                    playable.setRewardName(rewardName);
                                }
                                playable.setRewardOnEnd(rewardOnEnd);
                                playable.setActivity(host.getActivity());
                                host.onRewardReady();
                                adReady.set(true);
                            } else {
                                // A response that is not a RewardAd counts as a failure: a toast
                                // is shown and loading is cleared so the user can try again.
                                showToast(decrypt_string.decrypt(new int[]{21331, 68608, 65822, 79539, 79587, 121493,
                                        117698, 109663, 120996, 74730, 66216, 115358, 120966}));
                                loading.set(false);
                            }
                            // Both outcomes hide the dialog spinner and the host's loading view.
                            if (dialog != null) {
                                dialog.hideLoading();
                            }
                            host.setLoading(View.GONE, null);
                        }
                    });
                }

                @Override
                public void onError(final int code, final String message) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error code and message are not used; the user sees a fixed
                            // toast, and loading is cleared to allow a retry.
                            showToast(decrypt_string.decrypt(new int[]{15256, 91339, 92629, 89720, 89640, 111198,
                                    107273, 115860, 110703, 84769, 92771, 109141, 110669}));
                            loading.set(false);
                            if (dialog != null) {
                                dialog.hideLoading();
                            }
                            host.setLoading(View.GONE, null);
                        }
                    });
                }

                // Both cache callbacks are empty; only onSuccess and onError change state or the
                // UI.
                @Override
                public void onCached() {
                }

                @Override
                public void onCached(AdResponse response) {
                }
            }));
        } catch (Throwable e) {
            // A synchronous throw while building the request clears loading, shows a toast and
            // hides the dialog spinner if there is a dialog.
            loading.set(false);
            showToast(decrypt_string.decrypt(new int[]{51579, 103976, 105270, 109723, 109771, 82109, 86506, 79479,
                    82572, 88443, 104577, 105845, 88246, 82606}));
            if (dialog != null) {
                dialog.hideLoading();
            }
        }
    }

    private boolean showRewardVideo() {
        // Non-playable ads get no dialog. If a load is already running, true is returned without
        // opening a second dialog.
        if (!AdTemplateInfo.isPlayableAd(host.getAd())) {
            return false;
        }
        if (loading.get()) {
            return true;
        }

        RewardActionListener actionListener = new RewardActionListener() {
            @Override
            public void onConfirm() {
                // Confirm is ignored while loading, so repeated taps start only one request; the
                // spinner goes into the dialog rather than the host.
                if (loading.get()) {
                    return;
                }
                if (dialog != null) {
                    dialog.setLoadingView(createProgressBar(host.getActivity()));
                }
                requestAd();
                AdEventSender.sendReportWithString(host.getAd(),
                        decrypt_string.decrypt(new int[]{17830, 212, 195, 209, 199, 212, 194, 249, 195, 200, 194, 197,
                                199, 212, 194}),
                        decrypt_string.decrypt(new int[]{46387, 65, 86, 68, 82, 65, 87, 108, 82, 84, 82, 90, 93}),
                        decrypt_string.decrypt(new int[]{1355, 59, 36, 59, 62, 59})
                );
            }

            @Override
            public void onCancel() {
                // Cancel is also ignored while loading. Otherwise it reports the event with a null
                // third argument and closes the ad through the host.
                if (loading.get()) {
                    return;
                }
                AdEventSender.sendReportWithString(host.getAd(),
                        decrypt_string.decrypt(new int[]{15772, 238, 249, 235, 253, 238, 248, 195, 249, 242, 248, 255,
                                253, 238, 248}),
                        decrypt_string.decrypt(new int[]{60847, 223, 192, 223, 218, 223, 240, 204, 206, 193, 204, 202,
                                195}),
                        (String) null
                );
                host.closeAd();
            }
        };

        // The dialog uses the texts current at this moment; later changes from restoreState do not
        // reach an open dialog. host.onPrepare runs before the dialog is shown.
        PlayableStrategy strategy = new PlayableDialogStrategy(host.getActivity(), host.getAd());
        strategy.setRewardName(rewardName);
        strategy.setRewardTip(rewardTip);
        strategy.setButtonText(buttonText);
        host.onPrepare();
        return strategy.showDialog(actionListener).show();
    }

    private void showToast(final String message) {
        // Posted to the main thread because callers include background callbacks and the catch
        // block in requestAd.
        if (host == null || host.getActivity() == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(host.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private TTProgressBar createProgressBar(Context context) {
        TTProgressBar bar = new TTProgressBar(context);
        // The bar is 240 by 240 raw pixels, while its corner radius (2 dp) and padding (10 dp) are
        // converted from dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(240, 240);
        params.gravity = Gravity.CENTER;
        bar.setLayoutParams(params);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{21423, 140, 152, 152, 159, 159, 159, 159, 159,
                159})));
        bg.setCornerRadius(DisplayUtils.dpToPxInt(context, 2.0F));
        bar.setBackground(bg);

        int padding = DisplayUtils.dpToPxInt(context, 10.0F);
        bar.setPadding(padding, padding, padding, padding);
        Drawable defaultDrawable = ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{11163, 239,
                239, 196, 237, 242, 255, 254, 244, 196, 247, 244, 250, 255, 242, 245, 252, 196, 235, 233, 244, 252, 233,
                254, 232, 232, 196, 249, 250, 233}));
        bar.setIndeterminateDrawable(defaultDrawable);
        return bar;
    }

    @Override
    public String toJson() {
        // Saves nine fields: the three flags and counters, the two reward texts and both session
        // values. A failed put is swallowed, so the string may lack later keys. buttonText and the
        // dialog are not saved.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{51429, 140, 150, 181, 137, 132, 156, 164, 130, 132, 140,
                    139}), complete.get());
            jsonObject.put(decrypt_string.decrypt(new int[]{36742, 235, 213, 233, 243, 244, 229, 227, 212, 239, 242,
                    207, 226}), rewardAmount);
            jsonObject.put(decrypt_string.decrypt(new int[]{52513, 76, 111, 78, 86, 113, 77, 64, 88, 96, 70, 64, 72,
                    79, 98, 78, 84, 79, 85}), retryCount);
            jsonObject.put(decrypt_string.decrypt(new int[]{4775, 206, 212, 228, 210, 212, 211, 200, 202, 247, 203,
                    198, 222, 230, 192, 198, 206, 201}), rewardOnEnd);
            jsonObject.put(decrypt_string.decrypt(new int[]{7008, 9, 19, 35, 1, 14, 48, 12, 1, 25, 33, 7, 1, 9, 14}),
                    canReward);
            jsonObject.put(decrypt_string.decrypt(new int[]{26827, 166, 155, 167, 170, 178, 138, 172, 170, 162, 165,
                    153, 174, 188, 170, 185, 175, 133, 170, 166, 174}), rewardName);
            jsonObject.put(decrypt_string.decrypt(new int[]{52009, 68, 121, 69, 72, 80, 104, 78, 72, 64, 71, 123, 76,
                    94, 72, 91, 77, 104, 68, 70, 92, 71, 93}), rewardTip);
            jsonObject.put(decrypt_string.decrypt(new int[]{20649, 196, 229, 200, 218, 221, 251, 204, 222, 200, 219,
                    205, 231, 200, 196, 204}), sessionId);
            jsonObject.put(decrypt_string.decrypt(new int[]{62157, 160, 129, 172, 190, 185, 159, 168, 186, 172, 191,
                    169, 140, 160, 162, 184, 163, 185}), sessionKey);
        } catch (Exception ignored) {
        }
        return jsonObject.toString();
    }

    @Override
    public void fromJson(String text) {
        // The tip key is read once into a local before the try.
        String tipKey = decrypt_string.decrypt(new int[]{15573, 184, 133, 185, 180, 172, 148, 178, 180, 188, 187, 135,
                176, 162, 180, 167, 177, 148, 184, 186, 160, 187, 161});
        try {
            JSONObject jsonObject = new JSONObject(text);
            // getBoolean throws when this key is missing or not a boolean. The catch then skips
            // every later field, so such text changes nothing but complete. Invalid JSON leaves
            // all fields unchanged.
            complete.set(jsonObject.getBoolean(decrypt_string.decrypt(new int[]{50852, 205, 215, 244, 200, 197, 221,
                    229, 195, 197, 205, 202})));
            // The remaining fields use opt methods, so missing keys give 0, false or an empty
            // string instead of stopping the restore.
            rewardAmount = jsonObject.optInt(decrypt_string.decrypt(new int[]{64864, 13, 51, 15, 21, 18, 3, 5, 50, 9,
                    20, 41, 4}));
            retryCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{46764, 193, 226, 195, 219, 252, 192, 205,
                    213, 237, 203, 205, 197, 194, 239, 195, 217, 194, 216}));
            rewardOnEnd = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{22023, 110, 116, 68, 114, 116, 115,
                    104, 106, 87, 107, 102, 126, 70, 96, 102, 110, 105}));
            canReward = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{21601, 8, 18, 34, 0, 15, 49, 13, 0, 24,
                    32, 6, 0, 8, 15}));
            rewardName = jsonObject.optString(decrypt_string.decrypt(new int[]{29778, 63, 2, 62, 51, 43, 19, 53, 51,
                    59, 60, 0, 55, 37, 51, 32, 54, 28, 51, 63, 55}));
            rewardTip = jsonObject.optString(tipKey);
            sessionId = jsonObject.optString(decrypt_string.decrypt(new int[]{2077, 112, 81, 124, 110, 105, 79, 120,
                    106, 124, 111, 121, 83, 124, 112, 120}));
            rewardTip = jsonObject.optString(tipKey);
        } catch (Exception ignored) {
        }
    }

    private void notifyClose() {
        // Sends a close command to the other process on a TaskExecutor task without waiting. The
        // reply is ignored and any failure, including a null host, is swallowed.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{11811, 70, 91, 70, 64, 86, 87, 70, 110,
                86, 79, 87, 74, 115, 81, 76, 64, 70, 80, 80, 96, 66, 79, 79, 65, 66, 64, 72})) {
            @Override
            public void run() {
                try {
                    AppEventService getBinder = AidlBase.fromBinder(
                            AidlConnectionManager.getInstance(AppContext.getContext()).getBinder(5)
                    );
                    String rewardId = AdTemplateInfo.getTemplateId(host.getAdModel());
                    getBinder.sendCommand(rewardId, decrypt_string.decrypt(new int[]{50209, 83, 68, 66, 88, 66, 77, 68,
                            115, 68, 82}), null);
                } catch (Throwable ignored) {
                }
            }
        }, 5);
    }
}
