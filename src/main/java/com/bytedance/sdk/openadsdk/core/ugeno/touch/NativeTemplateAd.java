/*
 * Builds a template-driven native ad inside a caller-supplied container and then reacts to the
 * template's events. load() picks the config JSON, then prepareNativeData adds app info,
 * fetchTemplateData loads the template, and renderTemplate renders it through TouchEventRouter and
 * adds the result to the container. After rendering, setupMedia wires an optional video element
 * and mute button. Template events come back through onResult, which mutes, replays, registers
 * clicks through a lazily built controller, or launches landing and download pages. The instance
 * shares state across these steps: renderData, cachedResult, slotId, the rendered view and the
 * controller, which the lifecycle methods also use.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.bridge.action.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.bridge.action.ExpressAdLoader;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.config.AppDetail;
import com.bytedance.sdk.openadsdk.core.config.AppComplianceInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.download.AdDownloadHelper;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdStatusHandler;
import com.bytedance.sdk.openadsdk.core.multipro.settings.ProcessState;
import com.bytedance.sdk.openadsdk.core.net.RequestHelper;
import com.bytedance.sdk.openadsdk.core.report.StatsReporter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.render.RenderCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateDataLoader;
import com.bytedance.sdk.openadsdk.core.clickguard.ComponentManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.jc;
import com.xiaomi.ad.mediation.sdk.jl;
import com.xiaomi.ad.mediation.sdk.jn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the router's result callback in renderTemplate, so onResult only fires after a
 * render has started; subclasses may override the two empty hooks at the end.
 */
public class NativeTemplateAd implements TouchEventRouter.ResultCallback {
    protected String templateId;
    /**
     * Ad model supplied at construction; it is the source of the config JSON, score, names, skip
     * time and app details used at every stage.
     */
    protected AdModel materialInfo;
    /**
     * Created fresh on each load() call, so calling load again replaces the router that earlier
     * events were bound to.
     */
    protected TouchEventRouter renderer;
    protected RenderListener listener;
    protected int adType;
    private VideoComponent videoComponent;
    /**
     * May be null; its ready flag picks the initial mute state, and it is handed to the video
     * component in bindVideoListener.
     */
    private ProcessState callbackHolder;
    /**
     * Set only when the rendered template has the mute-button element of the expected type;
     * setMuted and the mute toggle skip the icon while it is null.
     */
    private jn imageHolder;
    /**
     * Config JSON kept so getCodeId can read the slot id from it; applyData sets it before any
     * lookup runs.
     */
    private JSONObject renderData;
    /**
     * Built once by ensureController on the first click-type event and reused afterwards; until
     * then onPause, onResume and onDestroy skip it.
     */
    private AdStatusHandler playerController;
    private String slotId;
    /**
     * Filled by the background task in prepareNativeData; once it is non-null, later loads skip
     * the lookup and the page launchers prefer it over the model's raw text.
     */
    private AppComplianceInfo cachedResult;
    /**
     * Held after a successful render so setupMedia can look up named child elements in it.
     */
    private gt currentView;
    /**
     * Listener passed to trackEventAndSync when the controller is built; all six callbacks ignore
     * their events.
     */
    private AdEvent playerListener = new AdEvent() {
        @Override
        public void dispatchTimed(long totalBytes, long currentBytes, String fileName, String appName) {
        }

        @Override
        public void dispatchAll() {
        }

        @Override
        public void dispatchProgress(long totalBytes, long currentBytes, String fileName, String appName) {
        }

        @Override
        public void dispatchSkip(long totalBytes, String fileName, String appName) {
        }

        @Override
        public void dispatchError(String fileName, String appName) {
        }

        @Override
        public void dispatchComplete(long totalBytes, long currentBytes, String fileName, String appName) {
        }
    };
    private Activity activity;
    private ViewGroup container;
    private StatsReporter adCallback;

    /**
     * Only stores its arguments; nothing is requested or rendered until load() is called.
     */
    public NativeTemplateAd(Activity activity, ViewGroup container, StatsReporter adCallback,
                            AdModel adModel, String templateId, int adType, ProcessState holder) {
        this.materialInfo = adModel;
        this.activity = activity;
        this.adCallback = adCallback;
        this.container = container;
        this.templateId = templateId;
        this.adType = adType;
        this.callbackHolder = holder;
    }

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the config source in three cases: an existing config JSON, an empty object for score
     * 4 or 5, or a network request otherwise. For example, with no config JSON and score 3, the
     * data comes from requestConfigData.
     */
    public void load() {
        renderer = new TouchEventRouter(activity, adCallback, templateId, adType);

        if (materialInfo.getConfigJson() != null) {
            try {
                // Reparsing the string form gives a separate JSONObject, so the puts made later in
                // the chain do not touch the model's own config. A JSONException here ends the
                // load without telling the listener.
                applyData(new JSONObject(materialInfo.getConfigJson().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            int score = materialInfo.getScore();
            if (score == 5 || score == 4) {
                applyData(new JSONObject());
            } else {
                requestConfigData();
            }
        }
    }

    /**
     * Asks for config JSON keyed by the model's brand name; success continues the chain through
     * applyData, and failure reports code -3 to both the reporter and the listener.
     */
    private void requestConfigData() {
        String description = materialInfo.getBrandName();
        RequestHelper.requestJson(description, new RequestHelper.JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                applyData(json);
            }

            @Override
            public void onError(int code, String msg) {
                adCallback.reportError(-3, decrypt_string.decrypt(new int[]{62181, 132, 129, 197, 136, 128, 145, 132, 197, 140, 139, 131, 138, 197, 137, 138, 132, 129, 197, 131, 132, 140, 137}));
                if (listener != null) {
                    listener.onError(-3);
                }
            }
        });
    }

    /**
     * renderData must be assigned before prepareNativeData, because getCodeId reads it to find the
     * slot id.
     */
    private void applyData(JSONObject data) {
        renderData = data;
        prepareNativeData(data);
    }

    /**
     * Loads the template description using a key made of a fixed prefix followed by the model's
     * score, so score 3 gives the prefix plus "3". A null template reports error -1 to both the
     * reporter and the listener.
     */
    private void fetchTemplateData(JSONObject data) {
        String description = materialInfo.getDescription();
        String key = decrypt_string.decrypt(new int[]{20673, 173, 177, 158}) + materialInfo.getScore();
        String title = materialInfo.getAppName();

        TemplateDataLoader.loadTemplate(description, key, title, new TemplateDataLoader.TemplateCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json == null) {
                    adCallback.reportError(-1, decrypt_string.decrypt(new int[]{46535, 179, 162, 170, 183, 171, 166, 179, 162, 231, 174, 169, 161, 168, 231, 171, 168, 166, 163, 231, 161, 166, 174, 171}));
                    if (listener != null) {
                        listener.onError(-1);
                    }
                } else {
                    try {
                        // The model's JSON is added before onDataReady, so a subclass hook sees
                        // the full data object that is then passed to the renderer.
                        data.put(decrypt_string.decrypt(new int[]{33698, 193, 208, 199, 195, 214, 203, 212, 199}), materialInfo.toJsonObject());
                        onDataReady(data);
                        renderTemplate(json, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The start is reported before the async load, and the result callback is set before loadAsync
     * so template events raised during or after rendering reach onResult.
     */
    private void renderTemplate(JSONObject config, JSONObject data) {
        adCallback.reportStart();
        renderer.setResultCallback(this);
        renderer.loadAsync(config, data, new RenderCallback() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code);
                }
            }

            @Override
            public void onSuccess(gt<View> view) {
                // Stored before setupMedia runs, because setupMedia searches this view for the
                // video and mute elements.
                currentView = view;
                // The view is added with the handle's two values as layout width and height. Then
                // the listener gets the view, and only after that are media wired and the
                // onViewCreated hook run.
                container.addView(view.o(), new FrameLayout.LayoutParams(view.y(), view.jz()));
                if (listener != null) {
                    listener.onSuccess(view.o());
                }
                setupMedia();
                onViewCreated(view);
            }
        });
    }

    /**
     * Runs only when the video status check returns 200. The named video element is used only if
     * it is a VideoComponent, and the mute element only if it has the expected type. Initial mute
     * comes from callbackHolder.ready, or defaults to muted when there is no holder.
     */
    private void setupMedia() {
        if (materialInfo != null && VideoInfo.checkVideoStatus(materialInfo) == 200) {
            gt videoWrapper = currentView.e(decrypt_string.decrypt(new int[]{24931, 21, 10, 7, 6, 12}));
            if (videoWrapper instanceof VideoComponent) {
                videoComponent = (VideoComponent) videoWrapper;
                videoComponent.setAutoPlay(true);
                bindVideoListener();
            }
            gt muteBtnWrapper = currentView.e(decrypt_string.decrypt(new int[]{58822, 171, 179, 178, 163}));
            if (muteBtnWrapper instanceof jn) {
                imageHolder = (jn) muteBtnWrapper;
                ShapeDrawable shape = new ShapeDrawable(new OvalShape());
                // Paints the mute button's oval background with a fixed colour string parsed by
                // Color.parseColor.
                shape.getPaint().setColor(Color.parseColor(decrypt_string.decrypt(new int[]{13276, 255, 229, 229, 239, 239, 239, 239, 239, 239})));
                // Width and height come from the same 28dp value, so the oval's intrinsic size is
                // square.
                shape.setIntrinsicWidth(DisplayUtils.dpToPxInt(activity, 28.0F));
                shape.setIntrinsicHeight(DisplayUtils.dpToPxInt(activity, 28.0F));
                ((jl) imageHolder.o()).setBackground(shape);
            }
            if (callbackHolder != null) {
                setMuted(callbackHolder.ready);
            } else {
                setMuted(true);
            }
        }
    }

    /**
     * Keeps the video's mute state and the button icon in step, choosing one of two named
     * drawables. Each part is skipped when its element is absent, so this is safe before rendering
     * finishes.
     */
    private void setMuted(boolean muted) {
        if (videoComponent != null) {
            videoComponent.setMuted(muted);
        }
        if (imageHolder != null && imageHolder.o() != null) {
            ((jl) imageHolder.o()).setImageDrawable(ResourceUtils.getDrawable(activity,
                    muted ? decrypt_string.decrypt(new int[]{50725, 81, 81, 122, 72, 80, 81, 64}) : decrypt_string.decrypt(new int[]{37743, 27, 27, 48, 26, 1, 2, 26, 27, 10})));
        }
    }

    /**
     * Takes one of two paths. With a cached result, it copies it, tags it, stores it in data and
     * goes straight to the template fetch. Otherwise it needs a slot id, reporting -4 when none is
     * found, and resolves app info on a background task.
     */
    private void prepareNativeData(JSONObject data) {
        if (cachedResult != null) {
            try {
                JSONObject jsonAdInfo = new JSONObject(cachedResult.toJson());
                jsonAdInfo.put(decrypt_string.decrypt(new int[]{30943, 182, 172, 128, 172, 170, 175, 175, 176, 173, 171, 128, 185, 170, 177, 188, 128, 187, 186, 172, 188}), decrypt_string.decrypt(new int[]{36225, 245, 243, 244, 228}));
                data.put(decrypt_string.decrypt(new int[]{16250, 27, 10, 10}), jsonAdInfo);
                // Any Throwable in this branch is caught and ignored, so the load stops there with
                // no listener callback.
                fetchTemplateData(data);
            } catch (Throwable ignored) {
            }
            return;
        }

        // Kept in the field because ensureController later uses it to create the controller.
        slotId = getCodeId();
        if (TextUtils.isEmpty(slotId)) {
            if (listener != null) {
                listener.onError(-4);
            }
            return;
        }

        // From here the lookup, the template fetch and the render request start on the executor's
        // thread rather than the caller's.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{38811, 239, 239, 196, 235, 247, 196, 255, 244, 236, 245, 247, 244, 250, 255, 196, 248, 243, 254, 248, 240})) {
            @Override
            public void run() {
                // This result is cached in the field, so later loads and the click handlers reuse
                // it. When it is null, the model's title text is parsed as JSON, or an empty
                // object is used when there is no title text or it is not valid JSON.
                cachedResult = AppContext.getInstance().getAdInfo(materialInfo, slotId);
                try {
                    JSONObject targetData;
                    if (cachedResult != null) {
                        targetData = new JSONObject(cachedResult.toJson());
                    } else if (materialInfo.getTitleText() != null) {
                        try {
                            targetData = new JSONObject(materialInfo.getTitleText());
                        } catch (JSONException e) {
                            targetData = new JSONObject();
                        }
                    } else {
                        targetData = new JSONObject();
                    }
                    // Adds the same flag as the cached path, so the template data has the same
                    // shape either way.
                    targetData.put(decrypt_string.decrypt(new int[]{56470, 255, 229, 201, 229, 227, 230, 230, 249, 228, 226, 201, 240, 227, 248, 245, 201, 242, 243, 229, 245}), decrypt_string.decrypt(new int[]{5286, 210, 212, 211, 195}));
                    data.put(decrypt_string.decrypt(new int[]{62208, 97, 112, 112}), targetData);
                    // The app info is already stored in data, but it is the same object, so adding
                    // the slot id afterwards still places it inside data.
                    targetData.put(decrypt_string.decrypt(new int[]{27847, 163, 168, 176, 169, 171, 168, 166, 163, 152, 178, 181, 171}), slotId);
                    fetchTemplateData(data);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Handles only actions of type 1 that have params. The action's name is compared against eight
     * fixed names, and any unmatched name is ignored.
     */
    @Override
    public void onResult(jc action) {
        if (action == null) return;

        if (action.b() == 1) {
            JSONObject params = action.c();
            if (params == null) return;

            // Dispatch the template event by its action name
            String act = params.optString(decrypt_string.decrypt(new int[]{6340, 176, 189, 180, 161}));
            if (act.equals(decrypt_string.decrypt(new int[]{18976, 77, 85, 84, 69, 118, 73, 68, 69, 79}))) {
                if (imageHolder != null && videoComponent != null) {
                    // The toggle needs both the mute button and the video; the new state is the
                    // inverse of the video's current mute state, so the icon follows the video.
                    setMuted(!videoComponent.isMuted());
                }
            } else if (act.equals(decrypt_string.decrypt(new int[]{39239, 36, 43, 46, 36, 44, 17, 46, 35, 34, 40}))) {
                if (videoComponent != null) {
                    videoComponent.replay();
                }
            } else if (act.equals(decrypt_string.decrypt(new int[]{58158, 74, 65, 89, 64, 66, 65, 79, 74, 107, 88, 75, 64, 90}))) {
                // This event enables the controller's handler before registering the click, while
                // resumeTemplate disables it first; both then go through initAdView.
                setPlayEnabled(true);
                initAdView(isCloseClick(action));
            } else if (act.equals(decrypt_string.decrypt(new int[]{46559, 176, 175, 186, 177, 158, 175, 175, 143, 176, 179, 182, 188, 166}))) {
                openLandingPageWithUrl(materialInfo);
            } else if (act.equals(decrypt_string.decrypt(new int[]{51895, 216, 199, 210, 217, 254, 217, 209, 197, 222, 217, 208, 210, 218, 210, 217, 195}))) {
                // Launch goes through DelegateLauncher with the template id and model; no
                // controller or click registration is involved on this path.
                DelegateLauncher.launchApp(activity, templateId, materialInfo);
            } else if (act.equals(decrypt_string.decrypt(new int[]{60446, 113, 110, 123, 112, 95, 110, 110, 78, 123, 108, 115, 119, 109, 109, 119, 113, 112}))) {
                openLandingPage(materialInfo);
            } else if (act.equals(decrypt_string.decrypt(new int[]{60593, 222, 193, 212, 223, 240, 193, 193, 247, 196, 223, 210, 197, 216, 222, 223, 245, 212, 194, 210}))) {
                openDownloadPage(materialInfo);
            } else if (act.equals(decrypt_string.decrypt(new int[]{10757, 97, 106, 114, 107, 105, 106, 100, 97, 65, 108, 119, 96, 102, 113}))) {
                resumeTemplate(isCloseClick(action));
            }
        }
    }

    /**
     * Creates or rebinds the controller first; the enabled flag is changed only when the
     * controller is an ExpressAdLoader, and other controller types are left untouched.
     */
    private void setPlayEnabled(boolean enabled) {
        ensureController();
        if (playerController instanceof ExpressAdLoader) {
            ((ExpressAdLoader) playerController).getHandler().setEnabled(enabled);
        }
    }

    /**
     * Registers the click with the play handler disabled; forceClose is passed on to setPaused.
     */
    private void resumeTemplate(boolean forceClose) {
        setPlayEnabled(false);
        initAdView(forceClose);
    }

    /**
     * Returns true only when the action's view is a TextView whose non-empty text contains a fixed
     * two-character marker; any other view type gives false.
     */
    private boolean isCloseClick(jc action) {
        if (action == null) return false;
        View view = action.a().o();
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text) && text.toString().contains(decrypt_string.decrypt(new int[]{63660, 112295, 96209}))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the info to launch with. When cached, the cached result is first updated with the
     * items and score from the model's app detail and then serialized; otherwise the model's raw
     * title text is used.
     */
    private void openLandingPage(AdModel data) {
        if (data == null) return;

        String adInfo;
        if (cachedResult != null) {
            AppDetail detail = data.getImageCallback();
            if (detail != null) {
                cachedResult.setExtras(detail.getItems());
                // The detail's score is cast to float before it is stored as the scale.
                cachedResult.setScale((float) detail.getScore());
            }
            adInfo = cachedResult.toJson();
        } else {
            adInfo = data.getTitleText();
        }

        if (activity instanceof TTNativePageActivity) {
            ((TTNativePageActivity) activity).showLoading();
        }

        // Every outcome hides the loading indicator, but only success also registers the click
        // through initAdView(true).
        DelegateLauncher.launch(activity, data.getSkipTime(), adInfo, null, new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                initAdView(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }

            @Override
            public void onCancel() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }

            @Override
            public void onFail() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }
        });
    }

    private void openLandingPageWithUrl(AdModel data) {
        if (data == null) return;

        // Same info selection and the same app-detail dialog as openLandingPage; this path is the
        // one the template's URL action takes.
        String adInfo;
        if (cachedResult != null) {
            AppDetail detail = data.getImageCallback();
            if (detail != null) {
                cachedResult.setExtras(detail.getItems());
                cachedResult.setScale((float) detail.getScore());
            }
            adInfo = cachedResult.toJson();
        } else {
            adInfo = data.getTitleText();
        }

        if (activity instanceof TTNativePageActivity) {
            ((TTNativePageActivity) activity).showLoading();
        }

        DelegateLauncher.launch(activity, data.getSkipTime(), adInfo, null, new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                initAdView(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }

            @Override
            public void onCancel() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }

            @Override
            public void onFail() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }
        });
    }

    /**
     * Picks the download URL in order: the cached link, then the app detail's description URL, and
     * finally a fixed one-character string when neither exists.
     */
    private void openDownloadPage(AdModel data) {
        if (data == null) return;

        AppDetail detail = data.getImageCallback();
        String url;
        if (cachedResult != null) {
            url = cachedResult.getLink();
        } else {
            if (detail == null) {
                url = decrypt_string.decrypt(new int[]{5071});
            } else {
                url = detail.getDescriptionUrl();
            }
        }

        // As with the landing pages, only a successful launch runs initAdView(true); cancel and
        // fail just hide the loading indicator.
        DelegateLauncher.launchDownload(activity, url, data.getSkipTime(), new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                initAdView(true);
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }

            @Override
            public void onCancel() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }

            @Override
            public void onFail() {
                if (activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) activity).hideLoading();
                }
            }
        });
    }

    /**
     * Reads the code id from the first object of a named array in renderData. A missing
     * renderData, array or first object, or an empty id, all fall back to the app name. For
     * example, an array holding an object with an empty id field returns the fallback.
     */
    private String getCodeId() {
        if (renderData == null) {
            return getFallbackId();
        }

        JSONArray displayConfig = renderData.optJSONArray(decrypt_string.decrypt(new int[]{11495, 131, 136, 144, 137, 139, 136, 134, 131, 184, 133, 146, 147, 147, 136, 137, 148}));
        if (displayConfig == null) {
            return getFallbackId();
        }

        // Only index 0 is examined; any later entries in the array are ignored.
        JSONObject firstConfig = displayConfig.optJSONObject(0);
        if (firstConfig == null) {
            return getFallbackId();
        }

        String codeId = firstConfig.optString(decrypt_string.decrypt(new int[]{22738, 167, 160, 190}));
        if (TextUtils.isEmpty(codeId)) {
            return getFallbackId();
        }

        return codeId;
    }

    private String getFallbackId() {
        return AppUtils.getAppName(materialInfo);
    }

    /**
     * The controller is created and configured only on the first call, using the current slotId.
     * bindActivity runs on every call, so each click path rebinds the current activity.
     */
    private void ensureController() {
        if (playerController == null) {
            playerController = AdDownloadHelper.createUrlHandler(activity, slotId, materialInfo, templateId);
            playerController.setClickType(PackageJsonUtils.getClickType(materialInfo));
            playerController.trackEventAndSync(playerListener, false);
            // The click type is set before the no-op listener is attached, and downloads are
            // switched off on the new controller.
            playerController.setDownloadEnabled(false);
        }
        playerController.bindActivity(activity);
    }

    /**
     * Builds a new ComponentManager on every call with a fixed tag and the ad type. Its click
     * handler is set to skip all and enabled, and the controller becomes that handler's listener.
     * setPaused takes forceClose before the ad data and extras are bound.
     */
    private void initAdView(boolean forceClose) {
        ensureController();
        ComponentManager clickAgent = new ComponentManager(activity, materialInfo,
                decrypt_string.decrypt(new int[]{14913, 36, 44, 35, 36, 37, 36, 37, 30, 32, 37, 30, 45, 32, 47, 37, 40, 47, 38, 49, 32, 38, 36}), adType);
        clickAgent.getComponent(AdClickHandler.class).setSkipAll(true);
        clickAgent.getComponent(AdClickHandler.class).setEnabled(true);

        // The same extras object goes both to bindAdData and to bindExtra.
        JSONObject extraInfo = AdModel.buildExtraParams(materialInfo);

        playerController.setPaused(forceClose);
        playerController.bindAdData(materialInfo, extraInfo);
        clickAgent.getComponent(AdClickHandler.class).setListener(playerController);
        playerController.bindExtra(extraInfo);
    }

    /**
     * Does nothing until the controller or the video exists, that is, before the first click event
     * or a render with video.
     */
    public void onPause() {
        if (playerController != null) {
            playerController.pause();
        }
        if (videoComponent != null) {
            videoComponent.pause();
        }
    }

    private void bindVideoListener() {
        if (videoComponent != null) {
            videoComponent.setProcessState(callbackHolder);
        }
    }

    /**
     * Mirrors onPause, resuming whichever of the controller and the video exist.
     */
    public void onResume() {
        if (playerController != null) {
            playerController.resume();
        }
        if (videoComponent != null) {
            videoComponent.resume();
        }
    }

    /**
     * Only the controller is released here; the video component and the view added to the
     * container are left as they are.
     */
    public void onDestroy() {
        if (playerController != null) {
            playerController.destroy();
        }
    }

    /**
     * Subclass hook called after the view is added, the listener is told and media are set up.
     */
    protected void onViewCreated(gt<View> view) {
    }

    /**
     * Subclass hook called once the model JSON has been added to data and before rendering starts;
     * changes made here reach the renderer.
     */
    protected void onDataReady(JSONObject data) {
    }
}
