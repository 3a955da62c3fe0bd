/*
 * Base for ad views rendered from a template: load builds the view's items with createItems,
 * fetches the template asynchronously and has a NativeRenderer draw both into the container,
 * reporting the result through RenderListener. The renderer is given this object as its ad and
 * click listener, and as its event listener when the model has a skin type, so its callbacks
 * arrive at the on* methods, which cast the widgets and forward them to the abstract methods a
 * subclass implements. An optional guide overlay requests more ads on a swipe; each returned ad
 * becomes an item handed to the current list widget, with a shared retry budget for empty results.
 * Taps on items either toggle an item's video or run a click flow: one-time reports, an optional
 * tip, then a click and download whose progress is recorded per download id. mediationView and
 * currentView are set only when rendering succeeds, so the guide, isViewVisible and the swipe path
 * depend on load having finished.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.image.ImageLoadListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.appinfo.AdActivityController;
import com.bytedance.sdk.openadsdk.core.appinfo.KeyPrefixHelper;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.clickguard.event.BaseClickEvent;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.bridge.toast.TipHelper;
import com.bytedance.sdk.openadsdk.core.config.AdCacheEntry;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.PlayerStats;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.pm.AdDownloadManager.DownloadStatusStore;
import com.bytedance.sdk.openadsdk.core.callback.AdDataCallback;
import com.bytedance.sdk.openadsdk.core.download.AdDownloadHelper;
import com.bytedance.sdk.openadsdk.core.bridge.action.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.AdRenderCallback;
import com.bytedance.sdk.openadsdk.core.net.RequestHelper;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.StatsReporter;
import com.bytedance.sdk.openadsdk.core.strategy.AdStrategyManager;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.MaterialLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.PlayableHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.media.GuideTouchListener;
import com.bytedance.sdk.openadsdk.core.ugeno.media.ListVideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo;
import com.bytedance.sdk.openadsdk.tracing.ImageLoader;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;
import com.xiaomi.ad.mediation.sdk.he;
import com.xiaomi.ad.mediation.sdk.jn;
import com.xiaomi.ad.mediation.sdk.MediationItem;
import com.xiaomi.ad.mediation.sdk.MediationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UgenoAdView implements AdRenderCallback, RenderEventListener, ViewStateListener, AdLifecycleListener {
    protected Context context;
    protected JSONObject extraInfo;
    protected ViewGroup container;
    /**
     * Passed to the renderer and attached to the render-success and first-click reports.
     */
    protected String requestId;
    protected AdModel adModel;
    public StatsReporter statsReporter;
    /**
     * The list built by createItems in load, later handed to the renderer with the template.
     */
    public List<hc> items;
    /**
     * Root widget of the rendered template, set in loadAd's success callback; null until then, so
     * isViewVisible returns false before rendering.
     */
    public gt<View> mediationView;
    /**
     * Size of the most recent non-empty batch returned by requestAds.
     */
    protected int adCount;
    /**
     * Only read by countPending; the base class never assigns it, so it stays 0 unless set
     * elsewhere.
     */
    protected int maxCount;
    /**
     * Running total of ads received across all requestAds batches; it is only ever increased.
     */
    protected int totalCount;
    /**
     * Result of countPending, recomputed after each non-empty batch and then logged.
     */
    protected int pendingCount;
    protected Map<String, Object> extras;
    public RenderListener renderListener;
    /**
     * When true, loadAd stacks the guide overlay over the rendered ad.
     */
    private boolean showLoadingView;
    /**
     * The renderer's current view, captured on render success; the guide's swipe scrolls it and
     * requests ads for it.
     */
    protected gt<View> currentView;
    protected TemplateInfo templateInfo;
    protected InteractionListener configInfo;
    private NativeRenderer renderer;
    /**
     * Sent in onAdData's show report and extra report; onAdData skips the extra report while this
     * reads 0 and shouldReport is true.
     */
    protected AtomicInteger counter;
    protected Map<Integer, Boolean> visibleFlags;
    /**
     * Makes the first-click reports in onItemClick run once per instance, not once per item.
     */
    private boolean firstRun = true;
    protected LoadListener loadListener;
    /**
     * Starts true and, while true, makes onAdData drop the extra report whenever counter reads 0.
     */
    private boolean shouldReport = true;
    /** The playable engine's entry for this ad (none without an engine). */
    protected PlayableHelper playableHelper;
    /** 1 once the list has been scrolled (a position change with a positive offset). */
    protected AtomicInteger scrollState = new AtomicInteger();
    /** The page's video state, handed to the videos of the list's items. */
    protected ProcessState videoListener;

    /**
     * Registers this object as the renderer's ad and click listener, and as its event listener
     * only when the model has a skin type. Because the renderer is private, onEvent receives
     * renderer events only in that skinned case.
     */
    public UgenoAdView(Context context, ViewGroup container, StatsReporter statsReporter, AdModel adModel, String requestId, int layoutType) {
        this.context = context;
        this.container = container;
        this.statsReporter = statsReporter;
        this.adModel = adModel;
        this.requestId = requestId;
        // The template description comes from the model's image info; load hands it to
        // TemplateDataLoader.
        this.templateInfo = adModel.getImageInfo();
        counter = new AtomicInteger();
        visibleFlags = new HashMap<>();
        renderer = new NativeRenderer(this.context, this.statsReporter, adModel, requestId, layoutType);
        renderer.setAdListener(this);
        renderer.setClickListener(this);
        if (this.adModel.getSkinType() != null) {
            renderer.setEventListener(this);
        }
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public void setShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    /**
     * Builds the items, then loads the template through a callback: data goes on to loadAd, while
     * null data reports error -1 and calls onError(-1). An exception thrown while this method
     * runs, including one from createItems, is reported as -3 with its message and given to
     * onError(-3).
     */
    public void load() {
        try {
            // Stored before the template loads so the callback can pass the same list to loadAd.
            items = createItems();
            TemplateDataLoader.loadTemplate(templateInfo, new TemplateDataLoader.TemplateCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    if (data == null) {
                        statsReporter.reportError(-1, decrypt_string.decrypt(new int[]{13497, 205, 220, 212, 201, 213, 216, 205, 220, 153, 208, 215, 223, 214, 153, 213, 214, 216, 221, 153, 223, 216, 208, 213}));
                        if (renderListener != null) {
                            renderListener.onError(-1);
                        }
                    } else {
                        loadAd(data, items);
                    }
                }
            });
        } catch (Exception e) {
            statsReporter.reportError(-3, e.getMessage());
            if (renderListener != null) {
                renderListener.onError(-3);
            }
        }
    }

    /**
     * Must return the items the template renders; the list is passed unchanged to the renderer.
     */
    public abstract List<hc> createItems();

    /**
     * Loads the view's data and renders it. The base renders its own items (load); a kind whose
     * items are ads it requests first overrides this.
     */
    public void loadData() {
        load();
    }

    /**
     * True only when the rendered root holds a child found under a fixed name whose view exists
     * and is VISIBLE; false before rendering or when any part is missing.
     */
    public boolean isViewVisible() {
        boolean visible = false;
        if (this.mediationView != null) {
            gt<View> recycler = this.mediationView.e(decrypt_string.decrypt(new int[]{37828, 173, 170, 176, 161, 182, 165, 167, 176, 173, 171, 170, 147, 161, 166, 146, 173, 161, 179}));
            if (recycler != null && recycler.o() != null && recycler.o().getVisibility() == View.VISIBLE) {
                visible = true;
            }
        }
        return visible;
    }

    /**
     * Reports the start, makes this the renderer's native helper, then renders. On error only the
     * code reaches renderListener and the message is dropped; on success the root is kept, added
     * to the container, optionally covered by the guide, and reported.
     */
    public void loadAd(JSONObject template, List<hc> data) {
        statsReporter.reportStart();
        renderer.setNativeHelper(this);
        renderer.loadAd(template, data, new RenderCallback() {
            @Override
            public void onError(int code, String message) {
                if (renderListener != null) {
                    renderListener.onError(code);
                }
            }

            @Override
            public void onSuccess(gt<View> popView) {
                mediationView = popView;
                currentView = renderer.getCurrentView();
                // The root is added at the size given by popView's own y() and jz() values, not
                // the container's size.
                container.addView(popView.o(), new FrameLayout.LayoutParams(popView.y(), popView.jz()));
                // Added after the ad view, so the 200 by 200 dp overlay is drawn centred on top of
                // it.
                if (showLoadingView) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            (int) DisplayUtils.dpToPx(context, 200),
                            (int) DisplayUtils.dpToPx(context, 200));
                    lp.gravity = Gravity.CENTER;
                    container.addView(buildGuideView(), lp);
                }
                if (renderListener != null) {
                    renderListener.onSuccess(popView.o());
                }
                // Sent after renderListener.onSuccess, so the listener runs before the report is
                // queued.
                AdEventSender.sendReport(adModel, requestId, decrypt_string.decrypt(new int[]{40196, 113, 99, 97, 106, 107, 91, 103, 107, 109, 106, 91, 97, 71, 107, 105, 105, 97, 118, 103, 97, 91, 116, 101, 99, 97, 91, 119, 108, 107, 115, 91, 119, 113, 103, 103, 97, 119, 119}), null);
            }
        });
    }

    /**
     * Kept here and passed to the renderer, so taps handled by the renderer use the same listener.
     */
    public void setConfigInfo(InteractionListener adInfo) {
        this.configInfo = adInfo;
        if (renderer != null) {
            renderer.setInteractionListener(adInfo);
        }
    }

    /**
     * Held in a field so the swipe, dismiss and timer callbacks can hide it; each buildGuideView
     * call replaces it.
     */
    private FrameLayout guideLayout;

    /**
     * Builds a rounded panel holding an icon loaded asynchronously and a centred caption. A touch
     * listener turns a swipe into a list scroll plus an ad request, and the panel hides itself on
     * dismiss or after 3000 ms, whichever happens first.
     */
    private View buildGuideView() {
        guideLayout = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(18);
        bg.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{18000, 115, 105, 105, 96, 96, 96, 96, 96, 96})));
        bg.setShape(GradientDrawable.RECTANGLE);
        guideLayout.setBackground(bg);
        // 显示gif
        GifView gifView = new GifView(context);
        // The icon loads with up to 3 retries as RGB_565; GIF bytes are animated, other bytes are
        // decoded to a drawable. On failure, on non-byte data or on a decoding exception, the icon
        // stays empty and the caption still shows.
        ImageLoader.load(KeyPrefixHelper.withPrefix(decrypt_string.decrypt(new int[]{61842, 225, 250, 253, 226, 205, 226, 243, 245, 247, 205, 245, 231, 251, 246, 247, 205, 245, 251, 244, 188, 245, 251, 244}))).setMaxRetry(3).setBitmapConfig(Bitmap.Config.RGB_565).setListener(new ImageLoadListener() {
            @Override
            @ATSMethod(1)
            public void onSuccess(ImageResponse t) {
                Object realData = t.getData();
                try {
                    if (realData instanceof byte[]) {
                        if (t.isGif()) {
                            gifView.loadGif((byte[]) realData, false);
                        } else {
                            Drawable drawable = MaterialLoader.toDrawable((byte[]) realData, 0);
                            gifView.setImageDrawable(drawable);
                        }
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            @ATSMethod(2)
            public void onFailed(int i, String msg, Throwable throwable) {
            }
        });
        // The icon is centred, 120 dp square, with a 10 dp bottom margin; the caption's 70 dp top
        // margin places it below the icon's centre.
        int dp120 = DisplayUtils.dpToPxInt(context, 120);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(dp120, dp120);
        iconLp.gravity = Gravity.CENTER;
        iconLp.bottomMargin = DisplayUtils.dpToPxInt(context, 10);
        gifView.setLayoutParams(iconLp);
        guideLayout.addView(gifView);

        TextView textView = new TextView(context);
        textView.setText(decrypt_string.decrypt(new int[]{60724, 96820, 91317, 98427, 91388, 95553, 96854, 102265, 93641, 95666, 114402, 111714, 114565}));
        textView.setTextSize(14);
        textView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{14681, 122, 63, 63, 63, 63, 63, 63})));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DisplayUtils.dpToPxInt(context, 70);
        textView.setLayoutParams(lp);
        guideLayout.addView(textView);
        // On a swipe the list is scrolled when currentView is an he with a view, and ads are
        // requested in any case. Items reach the list only if the widget passed to requestAds is
        // an he, so for any other view the request runs but nothing is appended.
        guideLayout.setOnTouchListener(new GuideTouchListener(context, new GuideTouchListener.Callback() {
            @Override
            public void onSwipe() {
                // 滚动列表，并请求广告
                if (currentView instanceof he && currentView.o() != null) {
                    ((RecyclerView) currentView.o()).e(1);
                }
                requestAds(currentView);
                guideLayout.setVisibility(View.GONE);
                AdEventSender.sendReport(adModel, decrypt_string.decrypt(new int[]{30733, 97, 108, 99, 105, 100, 99, 106, 125, 108, 106, 104}), decrypt_string.decrypt(new int[]{65252, 141, 138, 187, 147, 129, 134, 187, 135, 136, 141, 135, 143}), null);
            }

            @Override
            public void onDismiss() {
                // 隐藏引导
                guideLayout.setVisibility(View.GONE);
            }
        }, 200));
        // Hides the overlay after 3000 ms even if it was never touched; hiding an already hidden
        // view changes nothing.
        guideLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideLayout.setVisibility(View.GONE);
            }
        }, 3000);
        return guideLayout;
    }

    /**
     * Retry budget for empty ad results, shared by every requestAds call on this instance and
     * never reset. Starting at 2 it allows two retries, so a run of empty results ends in
     * onFailure on the third request.
     */
    public AtomicInteger retryLeft = new AtomicInteger(2);

    /**
     * Requests ads on a TaskExecutor thread. A non-empty result updates the counts, keeps the
     * first ad's report extra for the next request, builds items and posts them to the main
     * handler for the widget. loadListener.onSuccess is called directly from the callback rather
     * than posted. A null or empty result retries while the budget lasts, then calls onFailure.
     */
    public void requestAds(final gt view) {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{2355, 64, 91, 92, 67, 108, 67, 82, 84, 86})) {
            @Override
            public void run() {
                // extraInfo is null on the first request and afterwards holds the report extra of
                // the previous batch's first ad.
                RequestHelper.requestAdData(adModel, UgenoAdView.this.extraInfo, new AdDataCallback() {
                    @Override
                    public void onResult(boolean success, List<AdModel> datas, boolean cached) {
                        if (datas != null && datas.size() > 0) {
                            adCount = datas.size();
                            totalCount += datas.size();

                            // Computed after adCount and totalCount are updated, so it reflects
                            // the batch just received.
                            pendingCount = countPending();
                            String logMsg = decrypt_string.decrypt(new int[]{7140, 85196, 76788}) + pendingCount + decrypt_string.decrypt(new int[]{29146, 82379, 81559, 69300, 75998, 130561, 129430, 125278, 129581, 73112});
                            LogUtils.d(decrypt_string.decrypt(new int[]{3783, 133, 166, 180, 162, 151, 166, 160, 162, 142, 169, 161, 171, 166, 179, 162, 181}), logMsg);

                            AdModel ad = datas.get(0);
                            if (ad != null) {
                                extraInfo = ad.getReportExtra();
                            }
                            // The items are built off the main thread, and only handing them to
                            // the widget is posted to the main handler.
                            List<hc> dn = buildItems(datas);
                            HandlerHolder.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null && view instanceof he) {
                                        ((he) view).b(dn);
                                    }
                                }
                            });
                            if (loadListener != null) {
                                loadListener.onSuccess();
                            }
                        } else {
                            // 重试
                            if (retryLeft.get() <= 0) {
                                if (loadListener != null) {
                                    loadListener.onFailure();
                                }
                            } else {
                                // The retry is scheduled before the budget is decremented; because
                                // requestAds queues its work on the executor, the count is lowered
                                // right after the new request is queued.
                                requestAds(view);
                                retryLeft.decrementAndGet();
                            }
                        }
                    }
                }, adModel.getRequestConfig());
            }
        });
    }

    /**
     * Ads still pending beyond one batch or one cap: total minus the batch size when the batch is
     * under maxCount, otherwise total minus maxCount, floored at 0. With maxCount 3, batches of 2
     * then 5 give 2 minus 2 = 0, then 7 minus 3 = 4. With maxCount 0 the result is the whole
     * total.
     */
    protected int countPending() {
        String log = decrypt_string.decrypt(new int[]{37584, 72049, 125255, 68180, 71975, 130706, 122269, 126398, 240, 189, 147, 165, 162, 162, 181, 190, 164, 145, 180, 147, 191, 165, 190, 164, 240, 237, 240}) + adCount + decrypt_string.decrypt(new int[]{13326, 53, 46, 99, 94, 124, 107, 92, 107, 127, 123, 107, 125, 122, 64, 123, 99, 46, 51, 46}) + maxCount + decrypt_string.decrypt(new int[]{59430, 29, 6, 75, 114, 73, 82, 71, 74, 103, 66, 101, 73, 83, 72, 82, 6, 27, 6}) + totalCount;
        LogUtils.d(decrypt_string.decrypt(new int[]{2881, 3, 32, 50, 36, 17, 32, 38, 36, 8, 47, 39, 45, 32, 53, 36, 51}), log);
        int left;
        if (adCount < maxCount) {
            left = totalCount - adCount;
        } else {
            left = totalCount - maxCount;
        }
        return Math.max(left, 0);
    }

    /**
     * Turns each ad into an item carrying its JSON with the page's scene added under a fixed key,
     * plus the same fixed int for every item. Returns null for a null or empty batch; requestAds
     * only calls this with a non-empty one.
     */
    protected List<hc> buildItems(List<AdModel> batch) {
        if (batch != null && batch.size() > 0) {
            List<hc> items = new ArrayList<>();
            for (AdModel m : batch) {
                hc item = new hc();
                JSONObject json = m.toJsonObject();
                String key = decrypt_string.decrypt(new int[]{11766, 128, 153, 159, 149, 147, 169, 148, 130, 152, 169, 134, 153, 133, 159, 130, 159, 153, 152});
                try {
                    // The scene is read from this view's own model, not from the ad being
                    // converted, so every item in a batch gets the same value.
                    json.put(key, AdConfig.getScene(this.adModel));
                } catch (JSONException ignore) {
                }
                item.a(-2134548432);
                item.a(json);
                items.add(item);
            }
            return items;
        }
        return null;
    }

    /**
     * A tap on a widget whose qx() matches a fixed string toggles the ad's video and sets the
     * matching icon, then returns without any report or click. Any other tap sends the first-click
     * reports once, refreshes the ad's cache entry and starts the click flow, shown after a tip
     * when the tip applies.
     */
    protected void onItemClick(final AdModel ad, final gt view) {
        if (TextUtils.equals(view.qx(), decrypt_string.decrypt(new int[]{48054, 219, 195, 194, 211}))) {
            gt<View> parent = view.ri();
            if (parent != null) {
                // The video widget is looked up in the tapped widget's parent under a fixed prefix
                // plus the ad's unique key, so each item finds its own video.
                gt<View> mediaView = parent.e(decrypt_string.decrypt(new int[]{56147, 37, 58, 55, 54, 60, 12}) + ad.getUniqueKey());
                if (mediaView instanceof VideoComponent) {
                    VideoComponent vc = (VideoComponent) mediaView;
                    if (vc.isPlaying()) {
                        vc.setPlaying(false);
                        if (view instanceof jn) {
                            ((jn) view).a(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{28649, 157, 157, 182, 156, 135, 132, 156, 157, 140})));
                        }
                    } else {
                        vc.setPlaying(true);
                        if (view instanceof jn) {
                            ((jn) view).a(ResourceUtils.getDrawable(context, decrypt_string.decrypt(new int[]{62224, 100, 100, 79, 125, 101, 100, 117})));
                        }
                    }
                }
            }
            return;
        }
        // Runs once per instance; the show event is skipped for playable page models, while the
        // other two reports are always sent on this first click.
        if (firstRun) {
            if (!PlayableHelper.isPlayable(this.adModel)) {
                reportShowEvent(this.adModel, extras);
            }
            AdEventSender.sendReport(ad, requestId, decrypt_string.decrypt(new int[]{6608, 165, 183, 181, 190, 191, 143, 179, 191, 185, 190, 143, 181, 147, 191, 189, 189, 181, 162, 179, 181, 143, 179, 188, 185, 179, 187, 143, 179, 191, 190, 164, 181, 190, 164}), null);
            AdEventSender.sendReport(ad, requestId, decrypt_string.decrypt(new int[]{12387, 19, 2, 4, 6, 60, 0, 15, 10, 0, 8}), null);
            firstRun = false;
        }
        updateCacheEntry(ad);
        // List-video views mark the clicked ad with interaction mode 1 and copy the page model's
        // layout info onto it before the click.
        if (this instanceof ListVideoComponent) {
            ad.setInteractionMode(1);
            if (this.adModel != null) {
                ad.setLayoutInfo(this.adModel.getImageInfo());
            }
        }
        // The tip path needs both checks to pass. startDownload is then called from the tip
        // listener's onSuccess or onResult, each after posting a toast, so without a listener
        // callback no click happens; onDone does nothing.
        if (TipHelper.canShowTip(ad, context) && TipHelper.isSupportedAd(ad)) {
            TipHelper tipHelper = new TipHelper(ad, context);
            tipHelper.setListener(new TipHelper.Listener() {
                @Override
                public void onSuccess() {
                    Log.d(decrypt_string.decrypt(new int[]{11098, 24, 59, 41, 63, 10, 59, 61, 63, 19, 52, 60, 54, 59, 46, 63, 40}), decrypt_string.decrypt(new int[]{55242, 165, 164, 137, 165, 191, 186, 165, 164, 153, 191, 169, 169, 175, 185, 185, 240, 234}));
                    HandlerHolder.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ad != null && ad.getToastInfo() != null) {
                                Toast.makeText(context, ad.getToastInfo().getText(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    startDownload(ad, view);
                }

                @Override
                public void onResult(String action, boolean boo) {
                    Log.d(decrypt_string.decrypt(new int[]{31569, 19, 48, 34, 52, 1, 48, 54, 52, 24, 63, 55, 61, 48, 37, 52, 35}), decrypt_string.decrypt(new int[]{30832, 31, 30, 51, 31, 5, 0, 31, 30, 35, 5, 19, 19, 21, 3, 3, 74, 80}));
                    HandlerHolder.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // One message when boo is true and action equals a fixed string,
                            // another message otherwise, including on any false result.
                            if (boo && decrypt_string.decrypt(new int[]{34141, 53, 60, 46, 2, 60, 45, 45, 49, 52, 56, 57}).equals(action)) {
                                Toast.makeText(context, decrypt_string.decrypt(new int[]{29902, 80814, 76092, 126024, 75510, 101314, 76581, 75637, 66106, 69731, 123194, 80581, 75675, 73961}), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, decrypt_string.decrypt(new int[]{44820, 79762, 130348, 128549, 74289}), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    startDownload(ad, view);
                }
            });
            tipHelper.showTip(new TipHelper.Callback() {
                @Override
                public void onDone() {
                }
            });
        } else {
            startDownload(ad, view);
        }
    }

    /**
     * Runs the click through a ComponentManager built from the page model's extra JSON and the
     * clicked ad. The click-event params get the widget's qx() and then the extras, so an extras
     * entry with the same key overwrites it. The download loader is set on the click handler
     * before the click is dispatched, and its progress listener is attached afterwards.
     */
    private void startDownload(final AdModel ad, gt view) {
        String extra = AppUtils.getExtraJson(adModel);
        int layoutType = AppUtils.mapNameToCode(extra);
        ComponentManager docker = new ComponentManager(context, ad, extra, layoutType);
        Map<String, Object> params = docker.getComponent(BaseClickEvent.class).getParams();
        String attr3 = view.qx();
        params.put(decrypt_string.decrypt(new int[]{8934, 133, 138, 143, 133, 141, 185, 131, 138, 131, 139, 131, 136, 146, 185, 146, 159, 150, 131}), attr3);
        if (extras != null) {
            params.putAll(extras);
        }
        final String downloadId = ad.getDownloadId();
        BaseAdHandler listener = AdDownloadHelper.createLoader(this.context, ad, extra);
        AdClickHandler ql = docker.getComponent(AdClickHandler.class);
        ql.setListener(listener);
        // Dispatched with no view and a fresh RewardEvent; the handler's listener was set just
        // above.
        docker.handleClick(null, new RewardEvent());
        // With no loader nothing records progress for this download id.
        if (listener != null) {
            listener.setEventListener(new AdEvent() {
                @Override
                public void dispatchAll() {
                    DownloadStatusStore.recordProgress(downloadId, 1, 0);
                }

                @Override
                public void dispatchTimed(long totalBytes, long downloadedBytes, String fileName, String appName) {
                    // Percent is computed in long before narrowing, so large sizes do not
                    // overflow: 50 of 200 bytes gives 25. A total of 0 or less records nothing,
                    // which also avoids dividing by zero.
                    if (totalBytes > 0) {
                        int percent = (int) (downloadedBytes * 100 / totalBytes);
                        DownloadStatusStore.recordProgress(downloadId, 3, percent);
                    }
                }

                @Override
                public void dispatchProgress(long totalBytes, long downloadedBytes, String fileName, String appName) {
                    if (totalBytes > 0) {
                        int percent = (int) (downloadedBytes * 100 / totalBytes);
                        DownloadStatusStore.recordProgress(downloadId, 2, percent);
                    }
                }

                @Override
                public void dispatchComplete(long totalBytes, long downloadedBytes, String fileName, String appName) {
                    if (totalBytes > 0) {
                        int percent = (int) (downloadedBytes * 100 / totalBytes);
                        DownloadStatusStore.recordProgress(downloadId, 4, percent);
                    }
                }

                @Override
                public void dispatchSkip(long totalBytes, String fileName, String appName) {
                    // Skip and error are both recorded at 100 percent, with status codes 5 and 6.
                    DownloadStatusStore.recordProgress(downloadId, 5, 100);
                }

                @Override
                public void dispatchError(String fileName, String appName) {
                    DownloadStatusStore.recordProgress(downloadId, 6, 100);
                }
            });
        }
        // The action is sent only when the context is an AdActivityController, after the click has
        // been dispatched.
        if (context instanceof AdActivityController) {
            ((AdActivityController) context).notifyAction(2);
        }
    }

    /**
     * The parameter shadows the field, so this changes the clicked ad. A cache entry parsed from
     * its style JSON replaces the current one only when the status is 0 or 5; a missing style,
     * JSON, parse result or other status leaves the ad unchanged.
     */
    private void updateCacheEntry(AdModel adModel) {
        if (adModel != null) {
            com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo info = adModel.getStyleInfo();
            if (info != null) {
                JSONObject styleJson = info.getJson();
                if (styleJson != null) {
                    AdCacheEntry cache = AdCacheEntry.fromJson(styleJson);
                    if (cache != null && (cache.getStatus() == 0 || cache.getStatus() == 5)) {
                        adModel.setCacheEntry(cache);
                    }
                }
            }
        }
    }

    /**
     * Parses a response into a model and quietly returns for a null response or a failed parse. It
     * always sends the show report with counter and applies the strategy config, then sends an
     * extra report of counter plus the current time in milliseconds, unless shouldReport is true
     * and counter reads 0.
     */
    public void onAdData(JSONObject response) {
        if (response == null) {
            return;
        }
        AdModel adModel = AdModelParser.parseAdModel(response);
        if (adModel == null) {
            return;
        }
        // The extra JSON comes from the page's model, while both reports are about the parsed
        // model held in the shadowing local.
        String extra = AppUtils.getExtraJson(this.adModel);
        final Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{61574, 239, 245, 217, 245, 234, 239, 226, 227}), counter);
        AdEventSender.postShowReport(adModel, extra, params, null);

        AdStrategyManager.getInstance().applyConfig();
        JSONObject json = new JSONObject();
        try {
            if (shouldReport) {
                // This early return comes after postShowReport and applyConfig have already run,
                // so only the extra report is skipped.
                if (counter.get() == 0) {
                    return;
                }
            }
            json.put(decrypt_string.decrypt(new int[]{61574, 239, 245, 217, 245, 234, 239, 226, 227}), counter);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{38999, 35, 62, 58, 50, 36, 35, 54, 58, 39}), System.currentTimeMillis());
            AdEventSender.sendReportWithExtra(adModel, extra, decrypt_string.decrypt(new int[]{61574, 239, 245, 217, 245, 234, 239, 226, 227}), json, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * For skinned models the new widget gets yp(0); other models leave it untouched.
     */
    @Override
    public void onViewCreated(gt view) {
        Log.d(decrypt_string.decrypt(new int[]{50429, 148, 147, 137, 152, 143, 156, 158, 137}), decrypt_string.decrypt(new int[]{2146, 13, 12, 54, 11, 15, 7, 16, 88, 66, 21, 7, 0, 20, 11, 7, 21, 95910, 83604, 87095, 94552}));
        if (this.adModel != null && this.adModel.getSkinType() != null) {
            view.yp(0);
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Notified by requestAds: onSuccess after each non-empty batch, onFailure once the retry
     * budget is spent.
     */
    public interface LoadListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Empty in the base; subclasses override it to free what they hold.
     */
    public void release() {
    }

    /** The host is done with the view; the kinds free what they hold. */
    public void onDestroy() {
    }

    /** A widget of the template was tapped: the kind reads the ad it shows and clicks it (onItemClick). */
    @Override
    public void onEvent(gt view) {
        // Casts without a check, so the renderer must pass a MediationView here.
        onRenderAd((MediationView) view);
    }

    public abstract void onRenderAd(MediationView view);

    /**
     * The list's item callbacks, passed on to the kinds with the widgets and items as the types
     * they are (the base's own items are plain hc and are wrapped).
     */
    @Override
    public void onItemBind(gt view, int position, View itemView, hc item) {
        // null and MediationItem pass through unchanged; any other hc is wrapped into a new
        // MediationItem built from its a() and b() values.
        onItemShow((MediationView) view, position, itemView,
                item == null || item instanceof MediationItem ? (MediationItem) item : new MediationItem(item.a(), item.b()));
    }

    public abstract void onItemShow(MediationView listView, int position, View itemView, MediationItem item);

    @Override
    public void onItemAttached(gt<View> view) {
        // Casts without a check; the widget must be a MediationView.
        onViewAttached((MediationView<View>) view);
    }

    public abstract void onViewAttached(MediationView<View> itemView);

    @Override
    public void onItemDetached(gt<View> view) {
        onViewDetached((MediationView<View>) view);
    }

    /**
     * Empty by default, unlike the other item callbacks, so subclasses need not handle detach.
     */
    public void onViewDetached(MediationView<View> itemView) {
    }

    /**
     * Reports the first click's show event with a PlayerStats in which most fields are -1 and the
     * offset is -1024. The error code is 1 when ads are enabled and 2 otherwise, and count, ratio
     * and speed carry the display's density dpi, density and scaled density. A null model sends
     * nothing.
     */
    private void reportShowEvent(AdModel adModel, Map<String, Object> extras) {
        if (adModel == null) {
            return;
        }
        String extraJson = AppUtils.getExtraJson(adModel);
        int dpi = DisplayUtils.getDensityDpi(AppContext.getContext());
        float d = DisplayUtils.getCachedDensity(AppContext.getContext());
        float s = DisplayUtils.getScaledDensity(AppContext.getContext());
        PlayerStats stats = new PlayerStats.Builder().setAlpha(-1f).setScale(-1f).setBrightness(-1f).setVolume(-1f)
                .setEndTime(-1).setStartTime(-1).setWidth(-1).setLayoutType(-1).setOffset(-1024)
                .setErrorCode(SdkSettings.getInstance().isAdEnabled() ? 1 : 2).setCount(dpi)
                .setRatio(d).setSpeed(s).build();
        AdEventSender.reportFullEvent(decrypt_string.decrypt(new int[]{49416, 107, 100, 97, 107, 99}), adModel, stats, extraJson, true, extras, -1, false);
    }
}
