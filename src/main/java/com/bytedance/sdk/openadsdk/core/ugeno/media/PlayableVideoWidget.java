/*
 * Loads ad data for a list-style ad view, renders it through a template, and then drives a video
 * child and an auto-refresh timer on the main thread. loadData chooses between
 * PlayableManager.tryLoad and a direct RequestHelper request; the shared loadCallback either hands
 * a non-empty list to renderList or retries by calling loadData again while retryLeft is positive.
 * renderList builds items and waits for TemplateDataLoader before calling loadAd. Scroll
 * callbacks, handleMessage and the cancel methods share timerRunning and the handler messages
 * 10081 and 10082, and onDestroy releases the PlayableManager entry and clears those messages.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.callback.AdDataCallback;
import com.bytedance.sdk.openadsdk.core.net.RequestHelper;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.StatsReporter;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.PlayableHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateDataLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.render.UgenoAdView;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.MediationItem;
import com.xiaomi.ad.mediation.sdk.MediationView;
import com.xiaomi.ad.mediation.sdk.hc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing MessageCallback lets the handler built in the constructor deliver its messages to
 * handleMessage.
 */
public class PlayableVideoWidget extends UgenoAdView implements HandlerUtils.MessageCallback {
    /**
     * Built on the main looper, so the timer messages and the toasts they trigger run on the UI
     * thread.
     */
    private final Handler handler;
    /**
     * Kept so that a video component bound later by bindVideoComponent starts with the last value
     * passed to setMuted.
     */
    private boolean muted = false;
    /**
     * Set only by bindVideoComponent, so it is null until a bind succeeds; setMuted and
     * onPlayState check for that.
     */
    private VideoComponent videoComponent;
    private AdDataCallback loadCallback;
    /**
     * Cleared by the first reportFirstShow call, so the first-show report goes out at most once
     * per instance.
     */
    private boolean reportPending = true;
    /**
     * Set true when a 10081 message starts configInfo, and false when updateRefreshState sees a
     * non-idle state; while true, 10082 keeps rescheduling itself.
     */
    private AtomicBoolean timerRunning = new AtomicBoolean();
    /**
     * Captured at construction and later sent next to the current time by reportFirstShow, so the
     * pair spans creation to first show.
     */
    private long startTime = System.currentTimeMillis();

    public PlayableVideoWidget(Context context, ViewGroup viewGroup, StatsReporter statsReporter, AdModel adModel, String tag, int type) {
        super(context, viewGroup, statsReporter, adModel, tag, type);
        this.handler = new HandlerUtils(Looper.getMainLooper(), this);
    }

    /**
     * Starts an asynchronous load whose result reaches loadCallback. The callback and the catch
     * block both retry by decrementing retryLeft and calling loadData again. Starting with
     * retryLeft at 2, failures give at most three attempts before the terminal error path: 2 goes
     * to 1 and then to 0, and the third failure sees 0.
     */
    @Override
    public void loadData() {
        try {
            // Recreated on every attempt, including each retry.
            this.playableHelper = PlayableHelper.create(this.adModel);
            JSONObject reportExtra = this.adModel.getReportExtra();
            this.loadCallback = new AdDataCallback() {
                @Override
                public void onResult(boolean success, List<AdModel> list, boolean fromCache) {
                    String retryMsg = decrypt_string.decrypt(new int[]{17853, 210, 211, 252, 217, 241, 210, 220, 217, 216, 217, 135, 157, 207, 216, 201, 207, 196, 157});
                    String logTag = decrypt_string.decrypt(new int[]{53352, 42, 9, 27, 13, 56, 9, 15, 13, 33, 6, 14, 4, 9, 28, 13, 26});
                    // A success with a null or empty list is retried like a failure, but once
                    // retries run out it ends with -2 and sends nothing to statsReporter.
                    if (success) {
                        if (list != null && list.size() > 0) {
                            PlayableVideoWidget.this.renderList(list);
                            return;
                        } else if (PlayableVideoWidget.this.retryLeft.get() <= 0) {
                            if (PlayableVideoWidget.this.renderListener != null) {
                                PlayableVideoWidget.this.renderListener.onRenderFail(-2);
                                return;
                            }
                            return;
                        } else {
                            // Logged before the decrement, so the count shown is the number of
                            // retries left before this one.
                            Log.d(logTag, retryMsg + PlayableVideoWidget.this.retryLeft.get());
                            PlayableVideoWidget.this.retryLeft.decrementAndGet();
                            PlayableVideoWidget.this.loadData();
                            return;
                        }
                    }
                    // A failed load with no retries left reports -3 both to the stats reporter and
                    // to the render listener.
                    if (PlayableVideoWidget.this.retryLeft.get() <= 0) {
                        PlayableVideoWidget.this.statsReporter.reportError(-3, decrypt_string.decrypt(new int[]{19414, 183, 178, 246, 187, 179, 162, 183, 246, 191, 184, 176, 185, 246, 186, 185, 183, 178, 246, 176, 183, 191, 186}));
                        if (PlayableVideoWidget.this.renderListener != null) {
                            PlayableVideoWidget.this.renderListener.onRenderFail(-3);
                            return;
                        }
                        return;
                    }
                    Log.d(logTag, retryMsg + PlayableVideoWidget.this.retryLeft.get());
                    PlayableVideoWidget.this.retryLeft.decrementAndGet();
                    PlayableVideoWidget.this.loadData();
                }
            };
            // Playable loading is used unless the style config is present and does not enable it
            boolean usePlayable = true;
            // Each link is null-checked; if any is missing, usePlayable stays true.
            if (this.adModel != null && this.adModel.getStyleInfo() != null && this.adModel.getStyleInfo().getConfigJson() != null) {
                JSONObject styleConfig = this.adModel.getStyleInfo().getConfigJson();
                String key = decrypt_string.decrypt(new int[]{1949, 232, 238, 248, 194, 250, 243, 249, 194, 237, 239, 248, 251, 248, 233, 254, 245});
                // optInt falls back to 0, so a config without the key, or with any value other
                // than 1, turns playable loading off.
                usePlayable = styleConfig.optInt(key, 0) == 1;
            }
            // The direct request runs when playable loading is off or tryLoad returns false. When
            // tryLoad returns true the request is skipped, and loadCallback has been handed to
            // tryLoad instead.
            if (!usePlayable || !PlayableManager.getInstance().tryLoad(this.adModel, this.loadCallback)) {
                RequestHelper.requestAdData(this.adModel, reportExtra, this.loadCallback, this.adModel.getRequestConfig());
            }
        } catch (Exception e) {
            if (this.retryLeft.get() <= 0) {
                this.statsReporter.reportError(-3, e.getMessage());
                if (this.renderListener != null) {
                    this.renderListener.onRenderFail(-3);
                }
            } else {
                String msg = decrypt_string.decrypt(new int[]{31437, 162, 163, 140, 169, 129, 162, 172, 169, 168, 169, 247, 237, 191, 168, 185, 191, 180, 237}) + this.retryLeft.get();
                Log.d(decrypt_string.decrypt(new int[]{38989, 15, 44, 62, 40, 29, 44, 42, 40, 4, 35, 43, 33, 44, 57, 40, 63}), msg);
                this.retryLeft.decrementAndGet();
                // The retry is a direct recursive call on the current thread, not a scheduled one.
                loadData();
            }
        }
    }

    /**
     * Callers pass only non-empty lists, which list.get(0) below relies on.
     */
    private void renderList(List<AdModel> list) {
        this.adCount = list.size();
        this.totalCount = list.size();
        this.pendingCount = countPending();
        String msg = decrypt_string.decrypt(new int[]{13719, 90815, 66951}) + this.pendingCount + decrypt_string.decrypt(new int[]{14352, 67585, 96093, 83838, 90388, 112587, 110684, 106644, 111591, 87122});
        LogUtils.d(decrypt_string.decrypt(new int[]{41146, 248, 219, 201, 223, 234, 219, 221, 223, 243, 212, 220, 214, 219, 206, 223, 200}), msg);
        AdModel adModel = list.get(0);
        if (adModel != null) {
            // Only the first model's report extra is kept for the whole list; a null first element
            // leaves the previous extraInfo in place.
            this.extraInfo = adModel.getReportExtra();
        }
        this.items = buildItems(list);
        // The template loads asynchronously, and rendering continues only from onTemplateReady.
        TemplateDataLoader.load(this.templateInfo, new TemplateDataLoader.TemplateCallback() {
            @Override
            public void onTemplateReady(JSONObject template) {
                // A missing template ends rendering with -1 both on the stats reporter and on the
                // listener.
                if (template == null) {
                    PlayableVideoWidget.this.statsReporter.reportError(-1, decrypt_string.decrypt(new int[]{5852, 168, 185, 177, 172, 176, 189, 168, 185, 252, 181, 178, 186, 179, 252, 176, 179, 189, 184, 252, 186, 189, 181, 176}));
                    if (PlayableVideoWidget.this.renderListener != null) {
                        PlayableVideoWidget.this.renderListener.onRenderFail(-1);
                        return;
                    }
                    return;
                }
                // Reads the items field when the callback runs, so it picks up any value assigned
                // after buildItems.
                PlayableVideoWidget.this.loadAd(template, PlayableVideoWidget.this.items);
            }
        });
    }

    /**
     * Applied at once when a component is already bound, and stored for one bound later.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        VideoComponent videoComponent = this.videoComponent;
        if (videoComponent != null) {
            videoComponent.setMuted(muted);
        }
    }

    @Override
    public List<hc> createItems() {
        this.items = new ArrayList<>();
        JSONObject jsonObject = this.adModel.toJsonObject();
        JSONObject extra = PlayableHelper.buildExtraJson();
        try {
            // If put fails, the trace is printed and the item is still added without the extra
            // object.
            jsonObject.put(decrypt_string.decrypt(new int[]{53466, 191, 180, 172, 133, 179, 180, 188, 181}), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.items.add(new MediationItem(jsonObject, -2134548432));
        return this.items;
    }

    @Override
    public void onPositionChanged(int position, int progress) {
        String msg = decrypt_string.decrypt(new int[]{19037, 50, 51, 14, 62, 47, 50, 49, 49, 56, 57, 111953, 125, 57, 36, 125, 96, 125}) + progress;
        LogUtils.d(decrypt_string.decrypt(new int[]{53835, 9, 42, 56, 46, 27, 42, 44, 46, 2, 37, 45, 39, 42, 63, 46, 57}), msg);
        if (progress > 0) {
            this.scrollState.set(1);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PlayableHelper.isAutoRefreshEnabled(this.adModel)) {
            updateRefreshState(newState);
        }
    }

    /**
     * State 0 schedules 10081 after 5 s unless the timer is already running. Any other state stops
     * configInfo if it is running and clears both messages, so scrolling within those 5 s cancels
     * the start.
     */
    public void updateRefreshState(int scrollState) {
        if (scrollState == 0) {
            if (!this.timerRunning.get()) {
                this.handler.sendEmptyMessageDelayed(10081, 5000L);
                return;
            }
            return;
        }
        if (this.timerRunning.get()) {
            if (this.configInfo != null) {
                this.configInfo.stop();
            }
            this.timerRunning.set(false);
        }
        // Runs even when the timer was not running, so a pending delayed start is cancelled too.
        this.handler.removeMessages(10081);
        this.handler.removeMessages(10082);
    }

    @Override
    public void onItemShow(MediationView mediationView, int position, View view, MediationItem mediationItem) {
        if (mediationItem != null && mediationItem.getData() != null) {
            int hashCode = mediationItem.getData().hashCode();
            if (this.visibleFlags.get(hashCode) == null || !this.visibleFlags.containsKey(hashCode) || !this.visibleFlags.get(hashCode).booleanValue()) {
                String msg = decrypt_string.decrypt(new int[]{60631, 164, 191, 184, 160, 247, 188, 178, 174, 247, 234, 247}) + hashCode + decrypt_string.decrypt(new int[]{65339, 0, 27, 75, 84, 72, 82, 79, 82, 84, 85, 27, 6, 27}) + position;
                LogUtils.d(decrypt_string.decrypt(new int[]{43365, 39, 4, 22, 0, 53, 4, 2, 0, 44, 11, 3, 9, 4, 17, 0, 23}), msg);
                onAdData(mediationItem.getData());
                // The item whose position equals pendingCount is the one that requests more ads
                // for the list.
                if (position == this.pendingCount) {
                    requestAds(mediationView);
                }
                // The flag is set whether or not the report below is sent, so an item first shown
                // while scrollState is not 1 never reports on later shows.
                this.visibleFlags.put(hashCode, true);
                JSONObject params = new JSONObject();
                try {
                    params.put(decrypt_string.decrypt(new int[]{39109, 177, 172, 168, 160, 182, 177, 164, 168, 181}), System.currentTimeMillis());
                    params.put(decrypt_string.decrypt(new int[]{50132, 189, 167, 139, 167, 184, 189, 176, 177}), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // scrollState becomes 1 only after onPositionChanged has seen progress above 0, so
                // items shown before any progress send no report.
                if (this.scrollState.get() == 1) {
                    AdEventSender.sendReportWithJson(this.adModel, this.requestId, decrypt_string.decrypt(new int[]{45933, 24, 10, 8, 3, 2, 50, 14, 2, 4, 3, 50, 8, 46, 2, 0, 0, 8, 31, 14, 8, 50, 4, 30, 50, 30, 1, 4, 9, 8}), params);
                }
            }
        }
    }

    /**
     * Finds the video child by joining a fixed prefix with an int read from props; optInt gives 0
     * when the key is missing. Only a VideoComponent child is accepted, and it gets the stored
     * mute value before prepare.
     */
    public void bindVideoComponent(MediationView<View> mediationView) {
        if (mediationView == null) {
            return;
        }
        String msg = decrypt_string.decrypt(new int[]{54479, 160, 161, 142, 172, 187, 166, 185, 170, 76757, 239}) + mediationView;
        LogUtils.d(decrypt_string.decrypt(new int[]{29069, 207, 236, 254, 232, 221, 236, 234, 232, 196, 227, 235, 225, 236, 249, 232, 255}), msg);
        JSONObject props = mediationView.getProps();
        if (props == null) {
            return;
        }
        int optInt = props.optInt(decrypt_string.decrypt(new int[]{1481, 160, 164, 168, 174, 172, 150, 164, 166, 173, 172}));
        MediationView<View> child = mediationView.findChildById(decrypt_string.decrypt(new int[]{61265, 39, 56, 53, 52, 62, 14}) + optInt);
        if (!(child instanceof VideoComponent)) {
            return;
        }
        VideoComponent videoComponent = (VideoComponent) child;
        // A later bind replaces this reference, and setMuted and onPlayState then act only on the
        // new component.
        this.videoComponent = videoComponent;
        videoComponent.setMuted(this.muted);
        this.videoComponent.prepare();
    }

    /**
     * Uses the same child lookup as bindVideoComponent but neither stores the component nor
     * applies the mute value; it only starts playback.
     */
    public void playVideoComponent(MediationView<View> mediationView) {
        if (mediationView == null) {
            return;
        }
        LogUtils.d(decrypt_string.decrypt(new int[]{9910, 244, 215, 197, 211, 230, 215, 209, 211, 255, 216, 208, 218, 215, 194, 211, 196}), decrypt_string.decrypt(new int[]{17187, 76, 77, 103, 70, 98, 64, 87, 74, 85, 70}));
        JSONObject props = mediationView.getProps();
        if (props == null) {
            return;
        }
        int optInt = props.optInt(decrypt_string.decrypt(new int[]{40142, 167, 163, 175, 169, 171, 145, 163, 161, 170, 171}));
        MediationView<View> child = mediationView.findChildById(decrypt_string.decrypt(new int[]{3894, 64, 95, 82, 83, 89, 105}) + optInt);
        if (!(child instanceof VideoComponent)) {
            return;
        }
        ((VideoComponent) child).play();
    }

    @Override
    public void onRenderAd(MediationView mediationView) {
        if (mediationView == null) {
            return;
        }
        JSONObject props = mediationView.getProps();
        String key = decrypt_string.decrypt(new int[]{47198, 43, 57, 59, 48, 1, 45, 43, 60, 1, 51, 59, 42, 63});
        AdModel adModel;
        if (props.has(key)) {
            adModel = AdModelParser.parse(mediationView.getProps().optJSONObject(key));
        } else {
            adModel = AdModelParser.parse(mediationView.getProps());
        }
        if (adModel != null) {
            onItemClick(adModel, mediationView);
        }
    }

    @Override
    public void onViewAttached(MediationView<View> mediationView) {
    }

    /**
     * State 2 pauses and state 3 resumes; other states are only logged, and with no bound
     * component a warning is logged instead.
     */
    public void onPlayState(int state) {
        String msg = decrypt_string.decrypt(new int[]{15055, 160, 161, 140, 167, 174, 161, 168, 170, 153, 166, 171, 170, 160, 156, 187, 174, 187, 170, 245, 239}) + state;
        String logTag = decrypt_string.decrypt(new int[]{49248, 34, 1, 19, 5, 48, 1, 7, 5, 41, 14, 6, 12, 1, 20, 5, 18});
        LogUtils.d(logTag, msg);
        VideoComponent videoComponent = this.videoComponent;
        if (videoComponent == null) {
            LogUtils.w(logTag, decrypt_string.decrypt(new int[]{40342, 249, 248, 213, 254, 247, 248, 241, 243, 192, 255, 242, 243, 249, 197, 226, 247, 226, 243, 186, 251, 192, 255, 242, 243, 249, 213, 249, 251, 230, 249, 248, 243, 248, 226, 182, 255, 229, 182, 248, 227, 250, 250, 182, 183, 183, 183, 183, 183, 183, 183, 183, 183, 183, 183, 183}));
        } else if (state == 2) {
            videoComponent.pause();
        } else if (state == 3) {
            videoComponent.resume();
        }
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        // The same string resource supplies the text of both toasts.
        String resName = decrypt_string.decrypt(new int[]{47087, 155, 155, 176, 138, 140, 128, 130, 130, 176, 159, 142, 136, 138, 176, 157, 138, 152, 142, 157, 139, 176, 156, 131, 134, 139, 138, 176, 155, 134, 159});
        if (what != 10081) {
            if (what != 10082) {
                return;
            }
            // Once the timer has stopped, any queued 10082 is removed instead of being
            // rescheduled.
            if (this.timerRunning.get()) {
                showToast(ResourceUtils.getString(this.context, resName));
                this.handler.sendEmptyMessageDelayed(10082, 6000L);
                return;
            }
            this.handler.removeMessages(10082);
            return;
        }
        // With configInfo null the message does nothing and timerRunning stays false, so no 10082
        // cycle begins.
        if (this.configInfo != null) {
            this.configInfo.start();
            this.timerRunning.set(true);
            showToast(ResourceUtils.getString(this.context, resName));
            this.handler.sendEmptyMessageDelayed(10082, 6000L);
        }
    }

    public void showToast(String text) {
        // The text is dropped when container is null or not currently shown.
        if (this.container != null && this.container.isShown()) {
            // Placed 60 px below the top.
            Toast toast = Toast.makeText(this.context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
            toast.show();
        }
    }

    /**
     * Stacks two full-width copies of the same drawable in a vertical ScrollView that fills
     * container, which must be non-null here.
     */
    public void showCoverImages() {
        ScrollView scrollView = new ScrollView(this.context);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this.context);
        String drawableName = decrypt_string.decrypt(new int[]{44777, 157, 157, 182, 140, 138, 134, 132, 132, 182, 153, 136, 142, 140, 182, 139, 136, 138, 130, 156, 153, 182, 128, 132, 142});
        imageView.setImageDrawable(ResourceUtils.getDrawable(this.context, drawableName));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp margins are converted to pixels so the spacing scales with screen density.
        layoutParams.topMargin = DisplayUtils.dpToPxInt(this.context, 10.0f);
        layoutParams.leftMargin = DisplayUtils.dpToPxInt(this.context, 10.0f);
        layoutParams.rightMargin = DisplayUtils.dpToPxInt(this.context, 10.0f);
        linearLayout.addView(imageView, layoutParams);
        ImageView imageView2 = new ImageView(this.context);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setImageDrawable(ResourceUtils.getDrawable(this.context, drawableName));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DisplayUtils.dpToPxInt(this.context, 10.0f);
        layoutParams2.leftMargin = DisplayUtils.dpToPxInt(this.context, 10.0f);
        layoutParams2.rightMargin = DisplayUtils.dpToPxInt(this.context, 10.0f);
        linearLayout.addView(imageView2, layoutParams2);
        scrollView.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.container.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void reportFirstShow() {
        // Timers are cancelled on every call, even after the report has already been sent.
        cancelTimers();
        if (this.reportPending) {
            this.reportPending = false;
            // Final so that the anonymous JsonCallback below can capture it.
            final JSONObject timeInfo = new JSONObject();
            try {
                timeInfo.put(decrypt_string.decrypt(new int[]{38978, 49, 54, 35, 48, 54}), this.startTime);
                timeInfo.put(decrypt_string.decrypt(new int[]{23560, 109, 102, 108}), System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdEventSender.sendReport(this.adModel, decrypt_string.decrypt(new int[]{23983, 195, 206, 193, 203, 198, 193, 200, 223, 206, 200, 202}), decrypt_string.decrypt(new int[]{6642, 147, 149, 149, 173, 129, 134, 147, 139, 173, 130, 147, 149, 151}), new JsonCallback() {
                @Override
                public void apply(JSONObject params) throws JSONException {
                    // The start and end times are nested under one key of the report parameters.
                    params.put(decrypt_string.decrypt(new int[]{57282, 163, 166, 157, 167, 186, 182, 176, 163, 157, 166, 163, 182, 163}), timeInfo);
                }
            });
        }
    }

    public void cancelTimers() {
        Handler handler = this.handler;
        // Removes both message types, so neither a pending start nor a repeating toast fires
        // afterwards.
        if (handler != null) {
            handler.removeMessages(10081);
            this.handler.removeMessages(10082);
        }
    }

    public void cancelRefresh() {
        // Removes only 10082; a scheduled 10081 still fires and starts the cycle again.
        this.handler.removeMessages(10082);
    }

    public void scheduleRefresh() {
        // Uses the same gate as onScrollStateChanged, but, unlike updateRefreshState, schedules
        // without checking timerRunning.
        if (PlayableHelper.isAutoRefreshEnabled(this.adModel)) {
            this.handler.sendEmptyMessageDelayed(10081, 5000L);
        }
    }

    @Override
    public void onDestroy() {
        // The parent is torn down first, then this ad's PlayableManager entry is released, and
        // last the pending messages are cleared so no toast fires after destroy.
        super.onDestroy();
        PlayableManager.getInstance().release(this.adModel);
        cancelTimers();
    }

    /**
     * Like the other video callbacks that follow, ignores its argument; muting goes through
     * setMuted instead.
     */
    public void onMuteChanged(boolean muted) {
    }

    public void onVideoStart() {
    }

    public void onVideoLoaded() {
    }

    public void onVideoReady() {
    }

    public void onVolumeChanged(float volume) {
    }

    public void onVideoProgress(int progress) {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoComplete() {
    }

    public void onVideoEvent(int code, String message) {
    }

    /**
     * Returns 0 whatever the bound component is doing, as getVideoDuration, getCurrentTime and
     * getActualPlayDuration do.
     */
    public int getCurrentPosition() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    /**
     * Empty; this widget's teardown happens in onDestroy.
     */
    @Override
    public void release() {
    }

    public long getCurrentTime() {
        return 0L;
    }

    public long getActualPlayDuration() {
        return 0L;
    }

    public void onVideoLayout(float x, float y, float width, float height, int type) {
    }

    public void setPauseFromExpressView(boolean paused) {
    }
}
